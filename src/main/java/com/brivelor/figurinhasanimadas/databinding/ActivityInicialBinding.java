/*
 * Wraps the activity_inicial layout in an object whose final fields point at its views, so callers
 * reach them without findViewById or casts. Either inflate overload builds the view tree and hands
 * its root to bind. Callers can also call bind directly on a tree they already have. bind looks up
 * each view by id in a fixed order and wraps the two permission sub-layouts in their own binding
 * classes. It then passes everything to the private constructor, and the first id it cannot find
 * ends the call with a NullPointerException naming that id.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.skydoves.progressview.ProgressView;
import com.brivelor.figurinhasanimadas.R;
import com.venmo.view.TooltipView;

public final class ActivityInicialBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind obtains it by casting the view it was given, so
   * that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final LinearLayout communityBtn;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ViewPager2 container;

  @NonNull
  public final ImageView floatingActionButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView homeIc;

  @NonNull
  public final ConstraintLayout homeLayout;

  @NonNull
  public final TextView homeTv;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ConstraintLayout lnSplash;

  /**
   * Holds a LayoutPermissionBinding rather than a raw view: bind wraps the view found under
   * permission_layout, so that layout's children are reached through this object.
   */
  @NonNull
  public final LayoutPermissionBinding permissionLayout;

  /**
   * Same as permissionLayout, but the view under permission_layout_notif is wrapped in
   * LayoutPermissionNewBinding.
   */
  @NonNull
  public final LayoutPermissionNewBinding permissionLayoutNotif;

  @NonNull
  public final LinearLayout profileBtn;

  @NonNull
  public final ImageView profileIc;

  @NonNull
  public final TextView profileTv;

  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final TextView title;

  @NonNull
  public final TooltipView tooltip;

  @NonNull
  public final TextView tooltipTxt;

  @NonNull
  public final TextView versionTv;

  private ActivityInicialBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomBar, @NonNull LinearLayout communityBtn,
      @NonNull ConstraintLayout constraintLayout4, @NonNull ViewPager2 container,
      @NonNull ImageView floatingActionButton, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView homeIc, @NonNull ConstraintLayout homeLayout, @NonNull TextView homeTv,
      @NonNull ImageView imageView7, @NonNull ConstraintLayout lnSplash,
      @NonNull LayoutPermissionBinding permissionLayout,
      @NonNull LayoutPermissionNewBinding permissionLayoutNotif, @NonNull LinearLayout profileBtn,
      @NonNull ImageView profileIc, @NonNull TextView profileTv,
      @NonNull ProgressView progressView, @NonNull ImageView settings, @NonNull TextView title,
      @NonNull TooltipView tooltip, @NonNull TextView tooltipTxt, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.communityBtn = communityBtn;
    this.constraintLayout4 = constraintLayout4;
    this.container = container;
    this.floatingActionButton = floatingActionButton;
    this.fragmentContainer = fragmentContainer;
    this.homeIc = homeIc;
    this.homeLayout = homeLayout;
    this.homeTv = homeTv;
    this.imageView7 = imageView7;
    this.lnSplash = lnSplash;
    this.permissionLayout = permissionLayout;
    this.permissionLayoutNotif = permissionLayoutNotif;
    this.profileBtn = profileBtn;
    this.profileIc = profileIc;
    this.profileTv = profileTv;
    this.progressView = progressView;
    this.settings = settings;
    this.title = title;
    this.tooltip = tooltip;
    this.tooltipTxt = tooltipTxt;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and attachToParent false, so the tree
   * comes back detached and its root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityInicialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityInicialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without attaching it. Attaching is done by hand below, so bind always receives
    // the layout's own root rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_inicial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it comes from this layout. Lookups run in
   * field order, so when several views are missing the message names the first in this sequence;
   * for example, with both back and title absent it reports back.
   */
  @NonNull
  public static ActivityInicialBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view still set.
    int id;
    // The labelled block's only normal exit is the return at its end, so control reaches the throw
    // below only through a break.
    missingId: {
      id = R.id.animation_view;
      // findChildViewById returns null when nothing under rootView has the id. Its result is
      // assigned to the declared type, so a view of another class under this id fails with
      // ClassCastException rather than the missing-id message.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.community_btn;
      LinearLayout communityBtn = ViewBindings.findChildViewById(rootView, id);
      if (communityBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager2 container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      ImageView floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.home_ic;
      ImageView homeIc = ViewBindings.findChildViewById(rootView, id);
      if (homeIc == null) {
        break missingId;
      }

      id = R.id.home_layout;
      ConstraintLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.home_tv;
      TextView homeTv = ViewBindings.findChildViewById(rootView, id);
      if (homeTv == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.ln_splash;
      ConstraintLayout lnSplash = ViewBindings.findChildViewById(rootView, id);
      if (lnSplash == null) {
        break missingId;
      }

      id = R.id.permission_layout;
      // The included layout is fetched as a plain View and then handed to
      // LayoutPermissionBinding.bind, so its children are resolved by that class, not by lookups
      // in this method.
      View permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }
      LayoutPermissionBinding binding_permissionLayout = LayoutPermissionBinding.bind(permissionLayout);

      id = R.id.permission_layout_notif;
      View permissionLayoutNotif = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayoutNotif == null) {
        break missingId;
      }
      // Same two-step handling as permission_layout, using LayoutPermissionNewBinding.
      LayoutPermissionNewBinding binding_permissionLayoutNotif = LayoutPermissionNewBinding.bind(permissionLayoutNotif);

      id = R.id.profile_btn;
      LinearLayout profileBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileBtn == null) {
        break missingId;
      }

      id = R.id.profile_ic;
      ImageView profileIc = ViewBindings.findChildViewById(rootView, id);
      if (profileIc == null) {
        break missingId;
      }

      id = R.id.profile_tv;
      TextView profileTv = ViewBindings.findChildViewById(rootView, id);
      if (profileTv == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tooltip;
      TooltipView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.tooltip_txt;
      TextView tooltipTxt = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTxt == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded. The root is cast rather than looked
      // up, so a root that is not a ConstraintLayout fails here with ClassCastException.
      return new ActivityInicialBinding((ConstraintLayout) rootView, animationView, back,
          bottomBar, communityBtn, constraintLayout4, container, floatingActionButton,
          fragmentContainer, homeIc, homeLayout, homeTv, imageView7, lnSplash,
          binding_permissionLayout, binding_permissionLayoutNotif, profileBtn, profileIc, profileTv,
          progressView, settings, title, tooltip, tooltipTxt, versionTv);
    }
    // getResourceName turns the numeric id into its resource name for the message; bind never
    // returns null, and this exception is its only way of reporting a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
