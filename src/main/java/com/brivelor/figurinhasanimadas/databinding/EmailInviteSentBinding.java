/*
 * Binds the five child views of the email_invite_sent layout to typed public fields, and keeps the
 * root private behind getRoot. Both inflate overloads end in bind, and bind can also be called on
 * a view inflated elsewhere. bind checks the views in a fixed order, beginning with
 * btnSendAnotherInvite, and fails on the first one that is absent. A layout missing several views
 * therefore reports only one of them.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class EmailInviteSentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSendAnotherInvite;

  @NonNull
  public final Button btnSendInviteDone;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final ImageButton cross;

  @NonNull
  public final TextView txtEmailInviteSent;

  /**
   * Reached only from bind after every lookup has succeeded, which is what lets each field be
   * declared non-null.
   */
  private EmailInviteSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSendAnotherInvite, @NonNull Button btnSendInviteDone,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull ImageButton cross,
      @NonNull TextView txtEmailInviteSent) {
    this.rootView = rootView;
    this.btnSendAnotherInvite = btnSendAnotherInvite;
    this.btnSendInviteDone = btnSendInviteDone;
    this.clCollaborativePacks = clCollaborativePacks;
    this.cross = cross;
    this.txtEmailInviteSent = txtEmailInviteSent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailInviteSentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the returned root stays unattached until the caller adds
    // getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailInviteSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. When attachToParent is true, the root is
    // added with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.email_invite_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailInviteSentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_send_another_invite;
      // A null result jumps straight to the end of the labeled block and skips all later lookups.
      Button btnSendAnotherInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnSendAnotherInvite == null) {
        break missingId;
      }

      id = R.id.btn_send_invite_done;
      Button btnSendInviteDone = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInviteDone == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageButton cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.txt_email_invite_sent;
      TextView txtEmailInviteSent = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailInviteSent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout, even when every
      // child lookup has succeeded.
      return new EmailInviteSentBinding((ConstraintLayout) rootView, btnSendAnotherInvite,
          btnSendInviteDone, clCollaborativePacks, cross, txtEmailInviteSent);
    }
    // getResourceName turns the last assigned id into its full resource name. For example, a
    // missing btn_send_invite_done is reported by that name rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
