/*
 * Binds the fragment_ob2 layout: thirteen child views beneath a ConstraintLayout root, including
 * three nested ConstraintLayouts, a Guideline and several text views, are looked up by ID and kept
 * in final public fields. It shares the IDs guideline8, txt_app_logo and txt_description_tutorial
 * with FragmentOb1Binding, but each binding searches only its own root. inflate builds the tree
 * and passes it to bind. bind returns an instance only when all thirteen views are found;
 * otherwise it throws a NullPointerException naming the first missing ID in field order.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FragmentOb2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addt;

  /**
   * The three nested ConstraintLayouts are separate views from rootView and from each other, each
   * found by its own ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final TextView textView12;

  /**
   * tilte2 and tilte3 are bound through R.id.tilte2 and R.id.tilte3 as spelled; renaming them in
   * the layout alone makes bind throw.
   */
  @NonNull
  public final TextView tilte2;

  @NonNull
  public final TextView tilte3;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  /**
   * type1 to type3 are checked last, so if one of them and an earlier view such as addt are both
   * missing, addt is the one reported.
   */
  @NonNull
  public final TextView type1;

  @NonNull
  public final TextView type2;

  @NonNull
  public final TextView type3;

  private FragmentOb2Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addt,
      @NonNull ConstraintLayout constraintLayout5, @NonNull ConstraintLayout constraintLayout6,
      @NonNull ConstraintLayout constraintLayout7, @NonNull Guideline guideline8,
      @NonNull TextView textView12, @NonNull TextView tilte2, @NonNull TextView tilte3,
      @NonNull AppCompatTextView txtAppLogo, @NonNull AppCompatTextView txtDescriptionTutorial,
      @NonNull TextView type1, @NonNull TextView type2, @NonNull TextView type3) {
    this.rootView = rootView;
    this.addt = addt;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout7 = constraintLayout7;
    this.guideline8 = guideline8;
    this.textView12 = textView12;
    this.tilte2 = tilte2;
    this.tilte3 = tilte3;
    this.txtAppLogo = txtAppLogo;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
    this.type1 = type1;
    this.type2 = type2;
    this.type3 = type3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the new root; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ob2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOb2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the thirteen lookups assigns id first, so a break leaves id on the missing view's
    // ID.
    missingId: {
      id = R.id.addt;
      LinearLayout addt = ViewBindings.findChildViewById(rootView, id);
      if (addt == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      // Guideline shares its ID name with FragmentOb1Binding; the lookup stays within this
      // rootView.
      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.tilte2;
      TextView tilte2 = ViewBindings.findChildViewById(rootView, id);
      if (tilte2 == null) {
        break missingId;
      }

      id = R.id.tilte3;
      TextView tilte3 = ViewBindings.findChildViewById(rootView, id);
      if (tilte3 == null) {
        break missingId;
      }

      id = R.id.txt_app_logo;
      AppCompatTextView txtAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLogo == null) {
        break missingId;
      }

      id = R.id.txt_description_tutorial;
      AppCompatTextView txtDescriptionTutorial = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionTutorial == null) {
        break missingId;
      }

      id = R.id.type1;
      TextView type1 = ViewBindings.findChildViewById(rootView, id);
      if (type1 == null) {
        break missingId;
      }

      id = R.id.type2;
      TextView type2 = ViewBindings.findChildViewById(rootView, id);
      if (type2 == null) {
        break missingId;
      }

      id = R.id.type3;
      TextView type3 = ViewBindings.findChildViewById(rootView, id);
      if (type3 == null) {
        break missingId;
      }

      // Only reached after all thirteen lookups returned non-null views; the root is cast to
      // ConstraintLayout here and throws ClassCastException otherwise.
      return new FragmentOb2Binding((ConstraintLayout) rootView, addt, constraintLayout5,
          constraintLayout6, constraintLayout7, guideline8, textView12, tilte2, tilte3,
          txtAppLogo, txtDescriptionTutorial, type1, type2, type3);
    }
    // Turns the numeric ID of the first missing view into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
