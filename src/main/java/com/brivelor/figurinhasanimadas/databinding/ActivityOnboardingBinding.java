/*
 * Binds the activity_onboarding layout: inflate builds the tree, and bind looks up six child views
 * by id in field order and passes them with the root to the private constructor. A missing id ends
 * in a NullPointerException that names it. The root view is exposed twice, through getRoot and
 * through the public root field.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.brivelor.figurinhasanimadas.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnContinue;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final FrameLayout rltv;

  /**
   * The same object as rootView: bind fills it by casting the root instead of searching for it, so
   * it can never cause a missing-id error.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager vpOnboarding;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnContinue, @NonNull DotsIndicator dotsIndicator,
      @NonNull Guideline guideline, @NonNull ImageView imageView12, @NonNull FrameLayout rltv,
      @NonNull ConstraintLayout root, @NonNull ViewPager vpOnboarding) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.dotsIndicator = dotsIndicator;
    this.guideline = guideline;
    this.imageView12 = imageView12;
    this.rltv = rltv;
    this.root = root;
    this.vpOnboarding = vpOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params and never attached here, so bind receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view still set.
    int id;
    missingId: {
      id = R.id.btn_continue;
      ConstraintLayout btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.rltv;
      FrameLayout rltv = ViewBindings.findChildViewById(rootView, id);
      if (rltv == null) {
        break missingId;
      }

      // Taken by casting rootView itself, with id left unchanged. A root of the wrong type
      // therefore surfaces as a ClassCastException here, not as the missing-id message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.vp_onboarding;
      ViewPager vpOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; root and rootView are passed the same object.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnContinue, dotsIndicator,
          guideline, imageView12, rltv, root, vpOnboarding);
    }
    // Only a break reaches this line; getResourceName turns the stored int id into its resource
    // name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
