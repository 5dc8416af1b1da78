/*
 * Binds the home_items_container layout, a RelativeLayout root holding seven required views,
 * including a RecyclerView, a LottieAnimationView and two FrameLayout containers. Both inflate
 * overloads produce the tree and route through bind. bind resolves the ids one by one in
 * declaration order and constructs the object only after all seven are found. A single missing id
 * aborts with a NullPointerException that names it, so callers never get a partly filled binding.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;

public final class HomeItemsContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The capitalised field name follows the resource id NovoPack unchanged, while snake_case ids
   * such as animation_view_empty_box become camelCase fields.
   */
  @NonNull
  public final FrameLayout NovoPack;

  @NonNull
  public final LottieAnimationView animationViewEmptyBox;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * Found below the root, so it is a different view from rootView even though both are
   * RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView noStickersMsg;

  @NonNull
  public final LinearLayout noStickersPacks;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeItemsContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout NovoPack, @NonNull LottieAnimationView animationViewEmptyBox,
      @NonNull FrameLayout bannerContainer, @NonNull RelativeLayout loading,
      @NonNull TextView noStickersMsg, @NonNull LinearLayout noStickersPacks,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.NovoPack = NovoPack;
    this.animationViewEmptyBox = animationViewEmptyBox;
    this.bannerContainer = bannerContainer;
    this.loading = loading;
    this.noStickersMsg = noStickersMsg;
    this.noStickersPacks = noStickersPacks;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: no parent supplies layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. Attaching inside inflate
    // would make it return the parent instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.home_items_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.NovoPack;
      FrameLayout NovoPack = ViewBindings.findChildViewById(rootView, id);
      if (NovoPack == null) {
        break missingId;
      }

      id = R.id.animation_view_empty_box;
      LottieAnimationView animationViewEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (animationViewEmptyBox == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_stickers_msg;
      TextView noStickersMsg = ViewBindings.findChildViewById(rootView, id);
      if (noStickersMsg == null) {
        break missingId;
      }

      id = R.id.no_stickers_packs;
      LinearLayout noStickersPacks = ViewBindings.findChildViewById(rootView, id);
      if (noStickersPacks == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Last lookup; reaching the constructor below means all seven references are non-null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new HomeItemsContainerBinding((RelativeLayout) rootView, NovoPack,
          animationViewEmptyBox, bannerContainer, loading, noStickersMsg, noStickersPacks,
          recyclerView);
    }
    // Resolves the failing id to its resource name for the message, e.g. a missing no_stickers_msg
    // view yields a name ending in id/no_stickers_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
