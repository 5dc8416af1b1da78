/*
 * Binds the cropvideo layout, exposing a PlayerView, a VideoTrimmerView and a LinearLayout under a
 * RelativeLayout root. Inflation goes through bind, which checks the three children in order and
 * throws a NullPointerException naming the first missing one. A returned instance therefore always
 * has all three.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.brivelor.figurinhasanimadas.R;

import idv.luchafang.videotrimmer.VideoTrimmerView;

public final class CropvideoBinding implements ViewBinding {
  /**
   * Holds the root received by bind; the cast there requires the layout's top element to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout createPack;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final VideoTrimmerView videoTrimmerView;

  private CropvideoBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout createPack,
      @NonNull PlayerView playerView, @NonNull VideoTrimmerView videoTrimmerView) {
    this.rootView = rootView;
    this.createPack = createPack;
    this.playerView = playerView;
    this.videoTrimmerView = videoTrimmerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the parent must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.cropvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropvideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that after a break it names the view that was not found.
    // For example, if only videoTrimmerView is absent, the message cites videoTrimmerView.
    missingId: {
      id = R.id.create_pack;
      LinearLayout createPack = ViewBindings.findChildViewById(rootView, id);
      if (createPack == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.videoTrimmerView;
      VideoTrimmerView videoTrimmerView = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimmerView == null) {
        break missingId;
      }

      return new CropvideoBinding((RelativeLayout) rootView, createPack, playerView,
          videoTrimmerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
