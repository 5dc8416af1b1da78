/*
 * Wraps the views of the email_invite_send layout so callers reach each one through a typed final
 * field instead of repeated id lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or pass an already inflated view straight to bind.
 * bind looks up eight child views in a fixed order and builds the object only when all of them are
 * found. Otherwise it throws, naming the first absent id.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brivelor.figurinhasanimadas.R;

public final class EmailInviteSendBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to ConstraintLayout, and is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final ImageButton cross;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextInputEditText enterFriendEmail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sendInviteBtn;

  @NonNull
  public final TextInputLayout txtEnterEmail;

  @NonNull
  public final TextView txtIntroduceEmail;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private EmailInviteSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull ImageButton cross,
      @NonNull ImageView emailIcon, @NonNull TextInputEditText enterFriendEmail,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout sendInviteBtn,
      @NonNull TextInputLayout txtEnterEmail, @NonNull TextView txtIntroduceEmail) {
    this.rootView = rootView;
    this.clCollaborativePacks = clCollaborativePacks;
    this.cross = cross;
    this.emailIcon = emailIcon;
    this.enterFriendEmail = enterFriendEmail;
    this.progressBar = progressBar;
    this.sendInviteBtn = sendInviteBtn;
    this.txtEnterEmail = txtEnterEmail;
    this.txtIntroduceEmail = txtIntroduceEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailInviteSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailInviteSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns this layout's root
    // rather than the parent. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.email_invite_send, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because with a null parent
      // this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailInviteSendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_collaborative_packs;
      // The generic result is cast to the declared type, so a view with this id but of another
      // class throws ClassCastException here instead of reaching the missing-view path.
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageButton cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.enter_friend_email;
      TextInputEditText enterFriendEmail = ViewBindings.findChildViewById(rootView, id);
      if (enterFriendEmail == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send_invite_btn;
      LinearLayout sendInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendInviteBtn == null) {
        break missingId;
      }

      id = R.id.txt_enter_email;
      TextInputLayout txtEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterEmail == null) {
        break missingId;
      }

      id = R.id.txt_introduce_email;
      TextView txtIntroduceEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduceEmail == null) {
        break missingId;
      }

      // Requires the bound root itself to be a ConstraintLayout, since any other root type throws
      // ClassCastException.
      return new EmailInviteSendBinding((ConstraintLayout) rootView, clCollaborativePacks, cross,
          emailIcon, enterFriendEmail, progressBar, sendInviteBtn, txtEnterEmail, txtIntroduceEmail);
    }
    // Reached only by a break, so id still holds the lookup that failed. For example, if cross is
    // absent, id equals R.id.cross and the message ends with its resource name, which ends in
    // id/cross.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
