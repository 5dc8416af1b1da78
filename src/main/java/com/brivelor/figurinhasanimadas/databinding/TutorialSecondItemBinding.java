/*
 * Binds the tutorial_second_item layout, resolving seven required children of its ConstraintLayout
 * root into public fields, including a TemplateView held in frameLayout. Both inflate overloads
 * inflate the layout and forward the root to bind. bind returns a complete binding or throws,
 * naming the first missing ID in lookup order. frameLayout, top_text_container and
 * txt_description_tutorial reuse IDs from the other tutorial layouts, which works because each
 * lookup is confined to this root.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class TutorialSecondItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinuePer2;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final ConstraintLayout topTextContainer;

  @NonNull
  public final AppCompatTextView txtAppLogo2;

  @NonNull
  public final TextView txtCounter2;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  /**
   * Reachable only from bind, after all seven child lookups have returned non-null views.
   */
  private TutorialSecondItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContinuePer2, @NonNull ConstraintLayout constraintLayout9,
      @NonNull TemplateView frameLayout, @NonNull ConstraintLayout topTextContainer,
      @NonNull AppCompatTextView txtAppLogo2, @NonNull TextView txtCounter2,
      @NonNull AppCompatTextView txtDescriptionTutorial) {
    this.rootView = rootView;
    this.btnContinuePer2 = btnContinuePer2;
    this.constraintLayout9 = constraintLayout9;
    this.frameLayout = frameLayout;
    this.topTextContainer = topTextContainer;
    this.txtAppLogo2 = txtAppLogo2;
    this.txtCounter2 = txtCounter2;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSecondItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialSecondItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. The explicit addView below attaches the root
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.tutorial_second_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSecondItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns seven null checks into one exit: any failure breaks out with id
    // naming the view that was not found.
    missingId: {
      id = R.id.btn_continue_per2;
      TextView btnContinuePer2 = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // Typed as TemplateView despite its name; a layout whose frameLayout is another widget fails
      // at this assignment with ClassCastException.
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.top_text_container;
      ConstraintLayout topTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (topTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_app_logo2;
      AppCompatTextView txtAppLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLogo2 == null) {
        break missingId;
      }

      id = R.id.txt_counter2;
      TextView txtCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCounter2 == null) {
        break missingId;
      }

      id = R.id.txt_description_tutorial;
      AppCompatTextView txtDescriptionTutorial = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionTutorial == null) {
        break missingId;
      }

      return new TutorialSecondItemBinding((ConstraintLayout) rootView, btnContinuePer2,
          constraintLayout9, frameLayout, topTextContainer, txtAppLogo2, txtCounter2,
          txtDescriptionTutorial);
    }
    // For example, if constraintLayout9 is absent, the lookup for btn_continue_per2 succeeds and
    // the second returns null. id stays R.id.constraintLayout9, so the thrown message names
    // id/constraintLayout9 and the remaining five views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
