/*
 * Gives typed access to the verify_email_account layout: its ConstraintLayout root plus four
 * required child views. Both inflate overloads create the layout and funnel into bind, which
 * checks the children one by one and builds the instance only when all four exist. An absent child
 * turns into a NullPointerException carrying that child's resource name. Callers get the top view
 * through getRoot.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class VerifyEmailAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGotIt;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final TextView txtCheckEmail;

  @NonNull
  public final TextView txtEmailLinkSent;

  private VerifyEmailAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnGotIt,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull TextView txtCheckEmail,
      @NonNull TextView txtEmailLinkSent) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.clCollaborativePacks = clCollaborativePacks;
    this.txtCheckEmail = txtCheckEmail;
    this.txtEmailLinkSent = txtEmailLinkSent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyEmailAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyEmailAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately false here, so the inflater returns the new root itself
    // rather than the parent. That root is then added by hand below.
    View root = inflater.inflate(R.layout.verify_email_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyEmailAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so when a break exits this block, id names the first
    // missing child.
    missingId: {
      id = R.id.btn_got_it;
      TextView btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.txt_check_email;
      TextView txtCheckEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckEmail == null) {
        break missingId;
      }

      id = R.id.txt_email_link_sent;
      TextView txtEmailLinkSent = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailLinkSent == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The cast requires the top view to be a
      // ConstraintLayout, or a ClassCastException is thrown here.
      return new VerifyEmailAccountBinding((ConstraintLayout) rootView, btnGotIt,
          clCollaborativePacks, txtCheckEmail, txtEmailLinkSent);
    }
    // getResourceName yields the full package:type/entry form of the missing id, which becomes the
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
