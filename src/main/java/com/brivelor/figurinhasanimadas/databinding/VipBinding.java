/*
 * Holds typed references to the vip layout: a ConstraintLayout root plus nineteen required child
 * views. These include an ImageButton, an ImageView, several ConstraintLayout containers and many
 * TextViews. Both inflate overloads create the tree and pass it to bind. bind checks all nineteen
 * ids in declaration order, builds the binding only when every one resolves, and otherwise throws
 * a NullPointerException naming the first missing id. getRoot returns the top ConstraintLayout for
 * the caller to attach or display.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class VipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bestDeal;

  /**
   * Typed as ImageButton, so btn_dismiss in the layout must be an ImageButton or a subclass. Any
   * other widget type causes a ClassCastException during bind.
   */
  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final TextView continueButton;

  /**
   * Typed as ConstraintLayout, like linearLayout4, so the layout must declare these ids on
   * ConstraintLayout views.
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final ImageView paywallBg;

  @NonNull
  public final TextView proLabel;

  @NonNull
  public final TextView restore;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView trialText;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvPolicies;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView weeklyPriceLabel;

  /**
   * This is a ConstraintLayout container, not a Button. Click listeners or state changes set by
   * callers apply to the whole container.
   */
  @NonNull
  public final ConstraintLayout weeklyPurchaseButton;

  @NonNull
  public final TextView weeklyTitle;

  @NonNull
  public final TextView yearlyPriceLabel;

  /**
   * Like weeklyPurchaseButton, this is typed as a ConstraintLayout container, and the same typing
   * rule applies.
   */
  @NonNull
  public final ConstraintLayout yearlyPurchaseButton;

  @NonNull
  public final TextView yearlyTitle;

  /**
   * Private, so instances come only from bind, which guarantees that all nineteen arguments were
   * found.
   */
  private VipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bestDeal,
      @NonNull ImageButton btnDismiss, @NonNull TextView continueButton,
      @NonNull ConstraintLayout linearLayout3, @NonNull ConstraintLayout linearLayout4,
      @NonNull ImageView paywallBg, @NonNull TextView proLabel, @NonNull TextView restore,
      @NonNull TextView textView6, @NonNull TextView trialText, @NonNull TextView tvMain,
      @NonNull TextView tvPolicies, @NonNull TextView tvTerms, @NonNull TextView weeklyPriceLabel,
      @NonNull ConstraintLayout weeklyPurchaseButton, @NonNull TextView weeklyTitle,
      @NonNull TextView yearlyPriceLabel, @NonNull ConstraintLayout yearlyPurchaseButton,
      @NonNull TextView yearlyTitle) {
    this.rootView = rootView;
    this.bestDeal = bestDeal;
    this.btnDismiss = btnDismiss;
    this.continueButton = continueButton;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.paywallBg = paywallBg;
    this.proLabel = proLabel;
    this.restore = restore;
    this.textView6 = textView6;
    this.trialText = trialText;
    this.tvMain = tvMain;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.weeklyPriceLabel = weeklyPriceLabel;
    this.weeklyPurchaseButton = weeklyPurchaseButton;
    this.weeklyTitle = weeklyTitle;
    this.yearlyPriceLabel = yearlyPriceLabel;
    this.yearlyPurchaseButton = yearlyPurchaseButton;
    this.yearlyTitle = yearlyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no parent layout params
    // until added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params for the root, while leaving the
    // actual attachment to the check below.
    View root = inflater.inflate(R.layout.vip, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBinding bind(@NonNull View rootView) {
    int id;
    // Nineteen lookups run in a fixed order, each preceded by an update to id. The first null
    // result jumps past the return, so later ids are not checked and id names the failing one.
    missingId: {
      id = R.id.best_deal;
      // The found view is cast to the declared type. A layout entry of another widget type under
      // this id throws ClassCastException.
      TextView bestDeal = ViewBindings.findChildViewById(rootView, id);
      if (bestDeal == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      ImageButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.paywall_bg;
      ImageView paywallBg = ViewBindings.findChildViewById(rootView, id);
      if (paywallBg == null) {
        break missingId;
      }

      id = R.id.pro_label;
      TextView proLabel = ViewBindings.findChildViewById(rootView, id);
      if (proLabel == null) {
        break missingId;
      }

      id = R.id.restore;
      TextView restore = ViewBindings.findChildViewById(rootView, id);
      if (restore == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.trial_text;
      TextView trialText = ViewBindings.findChildViewById(rootView, id);
      if (trialText == null) {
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

      id = R.id.weekly_price_label;
      TextView weeklyPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeklyPriceLabel == null) {
        break missingId;
      }

      id = R.id.weekly_purchase_button;
      ConstraintLayout weeklyPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (weeklyPurchaseButton == null) {
        break missingId;
      }

      id = R.id.weekly_title;
      TextView weeklyTitle = ViewBindings.findChildViewById(rootView, id);
      if (weeklyTitle == null) {
        break missingId;
      }

      id = R.id.yearly_price_label;
      TextView yearlyPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceLabel == null) {
        break missingId;
      }

      id = R.id.yearly_purchase_button;
      ConstraintLayout yearlyPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPurchaseButton == null) {
        break missingId;
      }

      id = R.id.yearly_title;
      TextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the passed view itself to be a
      // ConstraintLayout.
      return new VipBinding((ConstraintLayout) rootView, bestDeal, btnDismiss, continueButton,
          linearLayout3, linearLayout4, paywallBg, proLabel, restore, textView6, trialText, tvMain,
          tvPolicies, tvTerms, weeklyPriceLabel, weeklyPurchaseButton, weeklyTitle, yearlyPriceLabel,
          yearlyPurchaseButton, yearlyTitle);
    }
    // The message uses the full resource name of the first missing id. For example, if restore is
    // absent while everything before it is present, the exception names restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
