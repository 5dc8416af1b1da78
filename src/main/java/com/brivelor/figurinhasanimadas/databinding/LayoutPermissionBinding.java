/*
 * Gives typed access to the views of the permission layout: its continue button, the banner
 * container and a text view. inflate builds the view tree and passes its root to bind. bind looks
 * up each child by ID and builds the binding only if all of them exist; otherwise it throws,
 * naming the missing ID. Fields are set once in the private constructor.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

/**
 * Holds the views of R.layout.layout_permission. rltv is the banner container.
 */
public final class LayoutPermissionBinding implements ViewBinding {
  /**
   * Reached through getRoot; bind casts the root to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinuePer;

  @NonNull
  public final FrameLayout rltv;

  @NonNull
  public final TextView stickerTxt2;

  private LayoutPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContinuePer, @NonNull FrameLayout rltv, @NonNull TextView stickerTxt2) {
    this.rootView = rootView;
    this.btnContinuePer = btnContinuePer;
    this.rltv = rltv;
    this.stickerTxt2 = stickerTxt2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends LayoutParams here; attaching happens in the next step, and that step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any lookup that returns null jumps past the return to the throw, while id keeps the failed
    // ID; with rltv absent, for example, the message names R.id.rltv.
    missingId: {
      id = R.id.btn_continue_per;
      TextView btnContinuePer = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer == null) {
        break missingId;
      }

      id = R.id.rltv;
      FrameLayout rltv = ViewBindings.findChildViewById(rootView, id);
      if (rltv == null) {
        break missingId;
      }

      id = R.id.sticker_txt2;
      TextView stickerTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (stickerTxt2 == null) {
        break missingId;
      }

      return new LayoutPermissionBinding((ConstraintLayout) rootView, btnContinuePer, rltv,
          stickerTxt2);
    }
    // The resource name makes the failure readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
