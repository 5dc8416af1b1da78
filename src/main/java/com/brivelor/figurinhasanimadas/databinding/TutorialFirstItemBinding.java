/*
 * Binds the tutorial_first_item layout, a ConstraintLayout tree with nine required children. These
 * include a TemplateView held in the field named frameLayout, text views and nested
 * ConstraintLayouts. inflate creates the tree and passes its root to bind, which looks up each
 * child inside that root in a fixed order. bind either builds the binding with all nine or throws
 * for the first one missing. Because lookups are limited to the given root, IDs shared with the
 * other tutorial layouts, such as top_text_container and txt_description_tutorial, resolve to this
 * tree's own views.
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

public final class TutorialFirstItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinuePer;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final ConstraintLayout topTextContainer;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  @NonNull
  public final TextView txtCounter;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  @NonNull
  public final TextView type1;

  /**
   * Private; bind calls it only after every argument has been found, which is what allows each
   * public field to be marked non-null.
   */
  private TutorialFirstItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContinuePer, @NonNull ConstraintLayout constraintLayout5,
      @NonNull TemplateView frameLayout, @NonNull TextView textView12,
      @NonNull ConstraintLayout topTextContainer, @NonNull AppCompatTextView txtAppLogo,
      @NonNull TextView txtCounter, @NonNull AppCompatTextView txtDescriptionTutorial,
      @NonNull TextView type1) {
    this.rootView = rootView;
    this.btnContinuePer = btnContinuePer;
    this.constraintLayout5 = constraintLayout5;
    this.frameLayout = frameLayout;
    this.textView12 = textView12;
    this.topTextContainer = topTextContainer;
    this.txtAppLogo = txtAppLogo;
    this.txtCounter = txtCounter;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
    this.type1 = type1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialFirstItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout params come from the layout alone and
    // the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialFirstItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false gives the root layout params that match
    // the parent, but still returns the root itself. The attaching that follows requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tutorial_first_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFirstItemBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps to the end of this block with id still set to the failing ID;
    // the return is reached only when all nine lookups succeed.
    missingId: {
      id = R.id.btn_continue_per;
      TextView btnContinuePer = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      // The TemplateView type is enforced at this assignment; if frameLayout in the layout is a
      // different widget, this line throws ClassCastException before the null check is reached.
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.top_text_container;
      ConstraintLayout topTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (topTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_app_logo;
      AppCompatTextView txtAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLogo == null) {
        break missingId;
      }

      id = R.id.txt_counter;
      TextView txtCounter = ViewBindings.findChildViewById(rootView, id);
      if (txtCounter == null) {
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

      // rootView is cast to ConstraintLayout here, after the child checks, so a wrong root type is
      // reported only once every child has been found.
      return new TutorialFirstItemBinding((ConstraintLayout) rootView, btnContinuePer,
          constraintLayout5, frameLayout, textView12, topTextContainer, txtAppLogo, txtCounter,
          txtDescriptionTutorial, type1);
    }
    // getResourceName yields a package:id/entry string. If txt_counter were missing, the message
    // would end in id/txt_counter and the lookups for the last two views would be skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
