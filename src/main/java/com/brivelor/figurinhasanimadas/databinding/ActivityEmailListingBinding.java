/*
 * Binds the activity_email_listing layout, whose root is a ConstraintLayout, to one final field
 * per named child view. Both inflate overloads end in bind, which looks up each child by id once.
 * It either returns a binding whose fields are all non-null or throws, naming the first id it
 * could not find.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class ActivityEmailListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animatedStickerIcon;

  @NonNull
  public final LinearLayoutCompat appBarLayout;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final Toolbar emailListingToolbar;

  @NonNull
  public final LinearLayout sendInviteBtn;

  @NonNull
  public final TextView shareStickerTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * here.
   */
  private ActivityEmailListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animatedStickerIcon, @NonNull LinearLayoutCompat appBarLayout,
      @NonNull ImageView emailIcon, @NonNull Toolbar emailListingToolbar,
      @NonNull LinearLayout sendInviteBtn, @NonNull TextView shareStickerTextView) {
    this.rootView = rootView;
    this.animatedStickerIcon = animatedStickerIcon;
    this.appBarLayout = appBarLayout;
    this.emailIcon = emailIcon;
    this.emailListingToolbar = emailListingToolbar;
    this.sendInviteBtn = sendInviteBtn;
    this.shareStickerTextView = shareStickerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's own layout params are not applied and the view is attached
   * nowhere.
   */
  @NonNull
  public static ActivityEmailListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to inflate only so the root's layout params are resolved against it.
   * Attaching is left to addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityEmailListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, but the cast happens only after all six lookups succeed.
   * With several ids absent, only the first in this order is reported.
   */
  @NonNull
  public static ActivityEmailListingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.animated_sticker_icon;
      // findChildViewById is generic, so a view with this id but of another class fails here with
      // ClassCastException, not with the missing-view error.
      ImageView animatedStickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerIcon == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      LinearLayoutCompat appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_listing_toolbar;
      Toolbar emailListingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (emailListingToolbar == null) {
        break missingId;
      }

      id = R.id.send_invite_btn;
      LinearLayout sendInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendInviteBtn == null) {
        break missingId;
      }

      id = R.id.share_sticker_text_view;
      TextView shareStickerTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareStickerTextView == null) {
        break missingId;
      }

      return new ActivityEmailListingBinding((ConstraintLayout) rootView, animatedStickerIcon,
          appBarLayout, emailIcon, emailListingToolbar, sendInviteBtn, shareStickerTextView);
    }
    // getResourceName gives the "package:type/entry" form, for example
    // "com.brivelor.figurinhasanimadas:id/email_icon".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id still holds the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
