/*
 * Turns the item_tutorial layout into typed view references. inflate builds the view tree from
 * R.layout.item_tutorial, adds it to the parent only when asked, and passes the root to bind. bind
 * looks up six child views by ID and hands them, with the root, to the private constructor. A
 * binding is therefore returned only when every field is non-null; otherwise bind throws.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;

public final class ItemTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView iconTutorial;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final AppCompatTextView txtAppLogo;

  @NonNull
  public final AppCompatTextView txtDescriptionTutorial;

  @NonNull
  public final AppCompatTextView txtTitleTutorial;

  @NonNull
  public final LinearLayout viewInfo;

  private ItemTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView iconTutorial, @NonNull ImageView imgLogo,
      @NonNull AppCompatTextView txtAppLogo, @NonNull AppCompatTextView txtDescriptionTutorial,
      @NonNull AppCompatTextView txtTitleTutorial, @NonNull LinearLayout viewInfo) {
    this.rootView = rootView;
    this.iconTutorial = iconTutorial;
    this.imgLogo = imgLogo;
    this.txtAppLogo = txtAppLogo;
    this.txtDescriptionTutorial = txtDescriptionTutorial;
    this.txtTitleTutorial = txtTitleTutorial;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root receives matching layout params, but attaching is left to
    // addView below; callers must supply a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves this block, id holds the ID of the
    // first view not found. Lookups run in order, so if two IDs are absent, only the earlier one
    // is reported.
    missingId: {
      id = R.id.icon_tutorial;
      LottieAnimationView iconTutorial = ViewBindings.findChildViewById(rootView, id);
      if (iconTutorial == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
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

      id = R.id.txt_title_tutorial;
      AppCompatTextView txtTitleTutorial = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleTutorial == null) {
        break missingId;
      }

      id = R.id.view_info;
      LinearLayout viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTutorialBinding((ConstraintLayout) rootView, iconTutorial, imgLogo,
          txtAppLogo, txtDescriptionTutorial, txtTitleTutorial, viewInfo);
    }
    // getResourceName converts the numeric ID into its resource name, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
