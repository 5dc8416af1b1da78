/*
 * Binds the fragment_ob1 layout: a Guideline, three LinearLayouts and two AppCompatTextViews
 * beneath a ConstraintLayout root are looked up by ID once and kept in final public fields.
 * Callers get an instance only through inflate or bind. bind returns one only when all six views
 * are present and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FragmentOb1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Guideline is found and kept like any other child, so removing it from the layout makes
   * bind throw, even though it is a layout helper.
   */
  @NonNull
  public final Guideline guideline8;

  /**
   * Fields are in string order of their names, which is also the order bind checks them, so
   * linearLayout10 and linearLayout11 are checked before linearLayout9.
   */
  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  private FragmentOb1Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline8,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout11,
      @NonNull LinearLayout linearLayout9, @NonNull AppCompatTextView txtAppLogo,
      @NonNull AppCompatTextView txtDescriptionTutorial) {
    this.rootView = rootView;
    this.guideline8 = guideline8;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout9 = linearLayout9;
    this.txtAppLogo = txtAppLogo;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb1Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOb1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches by hand only when asked; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.fragment_ob1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOb1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on leaving the block it names the view that was not found.
    missingId: {
      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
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

      // All six lookups succeeded; the root must be a ConstraintLayout or the cast throws.
      return new FragmentOb1Binding((ConstraintLayout) rootView, guideline8, linearLayout10,
          linearLayout11, linearLayout9, txtAppLogo, txtDescriptionTutorial);
    }
    // The resource name of the failing ID goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
