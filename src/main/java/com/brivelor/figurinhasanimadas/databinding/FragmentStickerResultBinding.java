/*
 * Gives typed access to the fragment_sticker_result layout: a button, an inner ConstraintLayout
 * and an image view, all required. inflate builds the tree from the layout resource and defers to
 * bind. bind resolves the three children in a fixed order and builds the object only once all are
 * found; the first missing one ends the search with a NullPointerException.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FragmentStickerResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateSticker;

  /**
   * Found by id below the root, so it is a separate view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout captureLayout;

  @NonNull
  public final AppCompatImageView imgStickerView;

  private FragmentStickerResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCreateSticker, @NonNull ConstraintLayout captureLayout,
      @NonNull AppCompatImageView imgStickerView) {
    this.rootView = rootView;
    this.btnCreateSticker = btnCreateSticker;
    this.captureLayout = captureLayout;
    this.imgStickerView = imgStickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no params until something
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnCreateSticker, captureLayout, imgStickerView; if two are missing, only
    // the first of these is named, because the break leaves id at that value.
    missingId: {
      id = R.id.btnCreateSticker;
      AppCompatButton btnCreateSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateSticker == null) {
        break missingId;
      }

      id = R.id.captureLayout;
      ConstraintLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.imgStickerView;
      AppCompatImageView imgStickerView = ViewBindings.findChildViewById(rootView, id);
      if (imgStickerView == null) {
        break missingId;
      }

      return new FragmentStickerResultBinding((ConstraintLayout) rootView, btnCreateSticker,
          captureLayout, imgStickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
