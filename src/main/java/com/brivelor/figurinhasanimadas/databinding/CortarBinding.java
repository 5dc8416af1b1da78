/*
 * Binds the cortar layout to a back button, a save button, a title, a top bar, a banner
 * FrameLayout and two crop views. The two crop views are a CropImageView from simplecropview and
 * another from the edmodo cropper library. inflate builds R.layout.cortar and passes its root to
 * bind, which requires all seven children. The first missing child ends binding with a
 * NullPointerException that names its resource.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.isseiaoki.simplecropview.CropImageView;
import com.brivelor.figurinhasanimadas.R;

public final class CortarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final TextView buttonSave;

  /**
   * This is the simplecropview CropImageView, the one the import brings in under the short name.
   */
  @NonNull
  public final CropImageView cropImageView;

  /**
   * This one is the cropper library's class of the same simple name, so it must be written fully
   * qualified to tell it apart from the imported one. Both are required in the layout.
   */
  @NonNull
  public final com.edmodo.cropper.CropImageView mCropImageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * The argument order matches the lookup order in bind, and the two crop views are separate
   * parameters because their types differ.
   */
  private CortarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull FrameLayout bannerAd, @NonNull TextView buttonSave,
      @NonNull CropImageView cropImageView,
      @NonNull com.edmodo.cropper.CropImageView mCropImageView, @NonNull TextView title,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bannerAd = bannerAd;
    this.buttonSave = buttonSave;
    this.cropImageView = cropImageView;
    this.mCropImageView = mCropImageView;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CortarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; the parent only shapes layout parameters, and attaching is
   * done with addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static CortarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cortar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go backBtn, bannerAd, buttonSave, cropImageView, mCropImageView, title, topBar. Each
   * lookup is typed, so each id must be on a view of the matching class.
   */
  @NonNull
  public static CortarBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bannerAd;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.mCropImageView;
      // The lookup target type decides which CropImageView class is expected; the view with id
      // mCropImageView must be a cropper view, not a simplecropview one.
      com.edmodo.cropper.CropImageView mCropImageView = ViewBindings.findChildViewById(rootView, id);
      if (mCropImageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout runs last, after all seven lookups, so a root of
      // another type gives ClassCastException rather than the missing-view error.
      return new CortarBinding((ConstraintLayout) rootView, backBtn, bannerAd, buttonSave,
          cropImageView, mCropImageView, title, topBar);
    }
    // For example, a layout without topBar passes the first six lookups, and id is R.id.topBar
    // when the break reaches here, so the message names topBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
