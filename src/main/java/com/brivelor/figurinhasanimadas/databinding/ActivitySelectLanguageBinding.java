/*
 * Gives typed access to four views of the activity_select_language layout: a TemplateView, a
 * RecyclerView, a ConstraintLayout and an AppCompatTextView, plus the root. inflate builds the
 * tree and calls bind, which finds each view by id in field order and builds the instance. If a
 * view is missing, bind throws a NullPointerException naming the first id it cannot find.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class ActivitySelectLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TemplateView even though its id is frameLayout, so the view under that id must be a
   * TemplateView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final ConstraintLayout trnsWhite;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  private ActivitySelectLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateView frameLayout, @NonNull RecyclerView rvLanguage,
      @NonNull ConstraintLayout trnsWhite, @NonNull AppCompatTextView txtAppLogo) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.rvLanguage = rvLanguage;
    this.trnsWhite = trnsWhite;
    this.txtAppLogo = txtAppLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params and attached by hand, so bind always gets the
    // layout's own root; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLanguageBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view still set.
    int id;
    missingId: {
      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.rvLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.trns_white;
      ConstraintLayout trnsWhite = ViewBindings.findChildViewById(rootView, id);
      if (trnsWhite == null) {
        break missingId;
      }

      id = R.id.txt_app_logo;
      AppCompatTextView txtAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLogo == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root is cast rather than looked up, so it
      // must be a ConstraintLayout.
      return new ActivitySelectLanguageBinding((ConstraintLayout) rootView, frameLayout, rvLanguage,
          trnsWhite, txtAppLogo);
    }
    // Only a break reaches this line, since the labelled block above always ends in its return.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
