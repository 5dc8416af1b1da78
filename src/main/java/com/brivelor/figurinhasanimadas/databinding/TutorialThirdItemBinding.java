/*
 * Binds the tutorial_third_item layout, exposing seven required children of a ConstraintLayout
 * root, among them a LottieAnimationView and a TemplateView held in frameLayout. inflate builds
 * the tree and passes its root to bind. bind searches that root for each ID in turn and returns a
 * filled binding, or throws with the name of the first ID it could not find. IDs shared with the
 * other tutorial layouts resolve within this root only.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class TutorialThirdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnContinuePer3;

  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ConstraintLayout topTextContainer;

  @NonNull
  public final AppCompatTextView txtAppLogo3;

  @NonNull
  public final TextView txtCounter3;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  /**
   * Private, so every instance comes from bind with all seven views already checked against null.
   */
  private TutorialThirdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnContinuePer3, @NonNull TemplateView frameLayout,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull ConstraintLayout topTextContainer,
      @NonNull AppCompatTextView txtAppLogo3, @NonNull TextView txtCounter3,
      @NonNull AppCompatTextView txtDescriptionTutorial) {
    this.rootView = rootView;
    this.btnContinuePer3 = btnContinuePer3;
    this.frameLayout = frameLayout;
    this.lottieAnimationView = lottieAnimationView;
    this.topTextContainer = topTextContainer;
    this.txtAppLogo3 = txtAppLogo3;
    this.txtCounter3 = txtCounter3;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialThirdItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialThirdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. When
    // attachToParent is true, the root is added to the parent explicitly, and the parent must not
    // be null.
    View root = inflater.inflate(R.layout.tutorial_third_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialThirdItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out on the first null skips construction; id then holds the ID of the view that was
    // not found.
    missingId: {
      id = R.id.btn_continue_per3;
      TextView btnContinuePer3 = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer3 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      // The lookup stays inside rootView, so another view with this ID elsewhere on screen is not
      // returned.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.top_text_container;
      ConstraintLayout topTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (topTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_app_logo3;
      AppCompatTextView txtAppLogo3 = ViewBindings.findChildViewById(rootView, id);
      if (txtAppLogo3 == null) {
        break missingId;
      }

      id = R.id.txt_counter3;
      TextView txtCounter3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCounter3 == null) {
        break missingId;
      }

      id = R.id.txt_description_tutorial;
      AppCompatTextView txtDescriptionTutorial = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionTutorial == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here after the child lookups pass.
      return new TutorialThirdItemBinding((ConstraintLayout) rootView, btnContinuePer3,
          frameLayout, lottieAnimationView, topTextContainer, txtAppLogo3, txtCounter3,
          txtDescriptionTutorial);
    }
    // If txt_app_logo3 is absent, for example, the first four lookups succeed and the message
    // names id/txt_app_logo3, while txt_counter3 and txt_description_tutorial are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
