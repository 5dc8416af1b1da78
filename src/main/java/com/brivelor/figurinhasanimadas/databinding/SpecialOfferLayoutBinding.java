/*
 * Wraps an inflated special_offer_layout tree and keeps direct references to its seventeen named
 * child views, so callers can reach them without repeated lookups. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind can also be used on its
 * own with a tree inflated elsewhere. Instances are created only through bind, so a returned
 * binding has every field set; if any required child is absent, bind throws instead of returning a
 * partial object.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class SpecialOfferLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final TextView countdownTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final TextView tv50Off;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvOffer;

  @NonNull
  public final TextView tvOfferPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPolicies;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitlePrice;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null.
   */
  private SpecialOfferLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView btnDismiss,
      @NonNull TextView countdownTextView, @NonNull Guideline guideline,
      @NonNull ImageView imageView6, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull Button purchaseButton,
      @NonNull TextView tv50Off, @NonNull TextView tvBody, @NonNull TextView tvDiscount,
      @NonNull TextView tvOffer, @NonNull TextView tvOfferPrice, @NonNull TextView tvOriginalPrice,
      @NonNull TextView tvPolicies, @NonNull TextView tvTerms, @NonNull TextView tvTitlePrice) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnDismiss = btnDismiss;
    this.countdownTextView = countdownTextView;
    this.guideline = guideline;
    this.imageView6 = imageView6;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.purchaseButton = purchaseButton;
    this.tv50Off = tv50Off;
    this.tvBody = tvBody;
    this.tvDiscount = tvDiscount;
    this.tvOffer = tvOffer;
    this.tvOfferPrice = tvOfferPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPolicies = tvPolicies;
    this.tvTerms = tvTerms;
    this.tvTitlePrice = tvTitlePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialOfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialOfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent is still passed so the
    // inflater can build layout params that fit that parent type. Attaching is done separately
    // below so that inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.special_offer_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true fails with a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialOfferLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched for, so that when a lookup fails, the missing view can
    // still be named after the labeled block is left.
    int id;
    // Each lookup breaks out of this block on the first null, which skips the constructor call;
    // only a run in which all seventeen lookups succeed reaches the return.
    missingId: {
      id = R.id.animationView;
      // findChildViewById searches only among rootView's descendants, so a view with the same ID
      // elsewhere in the window is not picked up. The result is cast to the declared type at this
      // assignment, so a view of another type throws ClassCastException.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      TextView btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.countdownTextView;
      TextView countdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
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

      id = R.id.tv50_off;
      TextView tv50Off = ViewBindings.findChildViewById(rootView, id);
      if (tv50Off == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvOffer;
      TextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      TextView tvOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPrice == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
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

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException, after all child lookups have passed.
      return new SpecialOfferLayoutBinding((ConstraintLayout) rootView, animationView, btnDismiss,
          countdownTextView, guideline, imageView6, linearLayout3, linearLayout4, purchaseButton,
          tv50Off, tvBody, tvDiscount, tvOffer, tvOfferPrice, tvOriginalPrice, tvPolicies, tvTerms,
          tvTitlePrice);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry. For
    // example, if animationView is found but btn_dismiss is null, id still holds R.id.btn_dismiss,
    // so the message ends with id/btn_dismiss and the remaining fifteen lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
