/*
 * Binds the vip1 layout to a ConstraintLayout root and eleven required child views, including a
 * LottieAnimationView, two Buttons and a Guideline. Both inflate overloads end in bind, so every
 * path performs the same id checks. bind resolves each child in declaration order and aborts at
 * the first one not found, turning it into a NullPointerException with that resource name.
 * Instances can only come from bind, since the constructor is private.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;

public final class Vip1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView btnDismiss;

  /**
   * A Guideline is a layout helper rather than visible content. It is still required, so removing
   * guideline from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvPolicies;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitlePrice;

  @NonNull
  public final Button yearlyPurchaseButton;

  /**
   * Private, so every instance has passed bind's checks and each field is non-null.
   */
  private Vip1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView btnDismiss,
      @NonNull Guideline guideline, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull Button purchaseButton,
      @NonNull TextView tvMain, @NonNull TextView tvPolicies, @NonNull TextView tvTerms,
      @NonNull TextView tvTitlePrice, @NonNull Button yearlyPurchaseButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnDismiss = btnDismiss;
    this.guideline = guideline;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.purchaseButton = purchaseButton;
    this.tvMain = tvMain;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.tvTitlePrice = tvTitlePrice;
    this.yearlyPurchaseButton = yearlyPurchaseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Vip1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Vip1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // R.layout.vip1 decides which view tree is built. bind then expects that tree to contain all
    // eleven ids below its root.
    View root = inflater.inflate(R.layout.vip1, parent, false);
    if (attachToParent) {
      // This throws if parent is null while attachToParent is true, so that combination must not
      // be used.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Vip1Binding bind(@NonNull View rootView) {
    int id;
    // Before every lookup, id is reassigned. When a null result breaks out, id still holds the
    // failing resource, and views after it are not checked.
    missingId: {
      id = R.id.animationView;
      // The found view is cast to the declared type. If the layout declares animationView as a
      // different widget type, this throws ClassCastException rather than a missing-view error.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.tvMain;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      id = R.id.tv_policies;
      TextView tvPolicies = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicies == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_title_price;
      TextView tvTitlePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePrice == null) {
        break missingId;
      }

      id = R.id.yearly_purchase_button;
      Button yearlyPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPurchaseButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views. The cast needs the passed root to be
      // a ConstraintLayout.
      return new Vip1Binding((ConstraintLayout) rootView, animationView, btnDismiss, guideline,
          linearLayout3, linearLayout4, purchaseButton, tvMain, tvPolicies, tvTerms, tvTitlePrice,
          yearlyPurchaseButton);
    }
    // This builds the message from the last id tried. For example, if tv_terms is absent, the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
