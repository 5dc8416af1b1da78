/*
 * Binds the sticker_share_activity_login layout. inflate builds the view tree, and bind resolves
 * five required children by ID into public final fields, checking them in declaration order. A
 * binding exists only after all five are found; otherwise bind throws, naming the first absent ID.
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

public final class StickerShareActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animatedStickerIcon;

  @NonNull
  public final LinearLayoutCompat appBarLayout;

  @NonNull
  public final LinearLayout loginBtn;

  @NonNull
  public final Toolbar loginToolbar;

  @NonNull
  public final TextView shareStickerTextView;

  private StickerShareActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animatedStickerIcon, @NonNull LinearLayoutCompat appBarLayout,
      @NonNull LinearLayout loginBtn, @NonNull Toolbar loginToolbar,
      @NonNull TextView shareStickerTextView) {
    this.rootView = rootView;
    this.animatedStickerIcon = animatedStickerIcon;
    this.appBarLayout = appBarLayout;
    this.loginBtn = loginBtn;
    this.loginToolbar = loginToolbar;
    this.shareStickerTextView = shareStickerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerShareActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerShareActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape layout params, and attachToRoot stays false so the
    // inflater returns the layout root. Attaching happens below when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sticker_share_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerShareActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor; id keeps the last ID tried, which is the
    // one whose lookup returned null.
    missingId: {
      id = R.id.animated_sticker_icon;
      ImageView animatedStickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (animatedStickerIcon == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      // The field named appBarLayout holds a LinearLayoutCompat; a view of another type under
      // app_bar_layout would fail at this assignment with a ClassCastException.
      LinearLayoutCompat appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.login_btn;
      LinearLayout loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_toolbar;
      Toolbar loginToolbar = ViewBindings.findChildViewById(rootView, id);
      if (loginToolbar == null) {
        break missingId;
      }

      id = R.id.share_sticker_text_view;
      TextView shareStickerTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareStickerTextView == null) {
        break missingId;
      }

      return new StickerShareActivityLoginBinding((ConstraintLayout) rootView, animatedStickerIcon,
          appBarLayout, loginBtn, loginToolbar, shareStickerTextView);
    }
    // For example, if login_toolbar is missing, id still equals R.id.login_toolbar, so the message
    // names that entry and share_sticker_text_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
