/*
 * Binds the fragment_ob3 layout to typed fields. The inflate overloads build the view tree and
 * pass its root to bind, which finds each required child by id once and only then constructs the
 * object, so callers read fields instead of searching the tree. A missing child makes bind throw a
 * NullPointerException naming the first absent id in lookup order.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FragmentOb3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  private FragmentOb3Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline8,
      @NonNull AppCompatTextView txtAppLogo, @NonNull AppCompatTextView txtDescriptionTutorial) {
    this.rootView = rootView;
    this.guideline8 = guideline8;
    this.txtAppLogo = txtAppLogo;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOb3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOb3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent create layout params from the
    // root's layout_* attributes; attaching is done separately below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_ob3, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOb3Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the failing id,
    // e.g. R.id.txt_app_logo when that view is absent, so the error path below reports it.
    missingId: {
      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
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

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new FragmentOb3Binding((ConstraintLayout) rootView, guideline8, txtAppLogo,
          txtDescriptionTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
