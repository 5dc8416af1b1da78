/*
 * Ties the settings layout to typed fields. inflate builds the tree and passes its root to bind.
 * bind looks up every required child by id and either returns a binding holding them all or
 * throws, naming the first id it cannot find. Once built, every field holds a view from that tree.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.card.MaterialCardView;
import com.brivelor.figurinhasanimadas.R;

/**
 * Holds the views of R.layout.activity_setting. frameLayout is the native ad template, and
 * paywallbtn sits inside materialCardView.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The layout's root, cast in bind; a root that is not a ConstraintLayout makes that cast throw.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView feedbackBtn;

  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView paywallbtn;

  @NonNull
  public final TextView policyButton;

  @NonNull
  public final TextView termsButton;

  /**
   * Private, so bind is the only way in and no field is ever null.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView feedbackBtn, @NonNull TemplateView frameLayout,
      @NonNull MaterialCardView materialCardView, @NonNull TextView paywallbtn,
      @NonNull TextView policyButton, @NonNull TextView termsButton) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.feedbackBtn = feedbackBtn;
    this.frameLayout = frameLayout;
    this.materialCardView = materialCardView;
    this.paywallbtn = paywallbtn;
    this.policyButton = policyButton;
    this.termsButton = termsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand keeps the returned root the layout's own;
    // inflating with true would return the parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.feedback_btn;
      TextView feedbackBtn = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBtn == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.paywallbtn;
      // findChildViewById searches all descendants, so paywallbtn is found inside
      // materialCardView.
      TextView paywallbtn = ViewBindings.findChildViewById(rootView, id);
      if (paywallbtn == null) {
        break missingId;
      }

      id = R.id.policyButton;
      TextView policyButton = ViewBindings.findChildViewById(rootView, id);
      if (policyButton == null) {
        break missingId;
      }

      id = R.id.termsButton;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new ActivitySettingBinding((ConstraintLayout) rootView, backBtn, feedbackBtn,
          frameLayout, materialCardView, paywallbtn, policyButton, termsButton);
    }
    // getResourceName gives the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
