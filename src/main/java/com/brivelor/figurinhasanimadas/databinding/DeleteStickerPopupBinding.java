/*
 * Binds the delete_sticker_popup layout: a continue button, two images, a description text and two
 * container layouts under a ConstraintLayout root. Callers either inflate through one of the
 * overloads or call bind on an existing view. bind resolves all six children in order and returns
 * an instance only when each is present. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class DeleteStickerPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView imgCross;

  @NonNull
  public final ImageView imgSteps;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Typed as RelativeLayout, so the element with ID linearLayout2 must be one, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayout2;

  @NonNull
  public final TextView txtDescription;

  /**
   * Only bind calls this, after every lookup has returned non-null, which keeps all six fields
   * non-null.
   */
  private DeleteStickerPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull ImageView imgCross, @NonNull ImageView imgSteps,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout linearLayout2,
      @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imgCross = imgCross;
    this.imgSteps = imgSteps;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteStickerPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteStickerPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters at this point; attaching is a separate step
    // that runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.delete_sticker_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteStickerPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id left at the failing view's ID. For example,
    // a layout that holds btnContinue and img_cross but lacks img_steps reports img_steps.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.img_cross;
      ImageView imgCross = ViewBindings.findChildViewById(rootView, id);
      if (imgCross == null) {
        break missingId;
      }

      id = R.id.img_steps;
      ImageView imgSteps = ViewBindings.findChildViewById(rootView, id);
      if (imgSteps == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      RelativeLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      return new DeleteStickerPopupBinding((ConstraintLayout) rootView, btnContinue, imgCross,
          imgSteps, linearLayout, linearLayout2, txtDescription);
    }
    // Reached only through a break; the resource name replaces the bare integer ID in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
