/*
 * Gives typed, non-null access to the eight child views of the activity_sticker_view layout and to
 * its ConstraintLayout root. Callers either inflate the layout through an inflate overload, both
 * of which end in bind, or pass an already inflated root straight to bind. bind finds each
 * required child by id in a fixed order. It either returns a fully populated instance or throws,
 * so a returned binding never holds a null field.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class ActivityStickerViewBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, narrowed to ConstraintLayout; read it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds a TemplateView from the native ads templates library, whatever the field name suggests.
   */
  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final SimpleDraweeView myImageView;

  @NonNull
  public final TextView packName;

  @NonNull
  public final FrameLayout rltv;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final TextView shareT;

  private ActivityStickerViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout constraintLayout, @NonNull TemplateView frameLayout,
      @NonNull SimpleDraweeView myImageView, @NonNull TextView packName, @NonNull FrameLayout rltv,
      @NonNull LinearLayout share, @NonNull TextView shareT) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.myImageView = myImageView;
    this.packName = packName;
    this.rltv = rltv;
    this.share = share;
    this.shareT = shareT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from the root element's
    // layout attributes. Attaching is done separately, so the view handed to bind is the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.activity_sticker_view, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before the lookup, so breaking out of this block leaves id naming
    // the first missing view in this order.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.my_image_view;
      SimpleDraweeView myImageView = ViewBindings.findChildViewById(rootView, id);
      if (myImageView == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.rltv;
      FrameLayout rltv = ViewBindings.findChildViewById(rootView, id);
      if (rltv == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareT;
      TextView shareT = ViewBindings.findChildViewById(rootView, id);
      if (shareT == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ActivityStickerViewBinding((ConstraintLayout) rootView, backBtn, constraintLayout,
          frameLayout, myImageView, packName, rltv, share, shareT);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout edit that drops or renames one of these ids is caught as soon as
    // the screen is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
