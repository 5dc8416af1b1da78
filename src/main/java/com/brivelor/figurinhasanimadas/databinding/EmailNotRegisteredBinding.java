/*
 * Binds the email_not_registered layout's four named child views, which are one Button, one
 * ConstraintLayout and two TextViews, to final fields. Inflation through either overload hands the
 * root to bind. bind finds the views in field order and throws on the first one missing. The root
 * view itself is held privately and exposed by getRoot.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class EmailNotRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final TextView txtIntroduceEmail;

  @NonNull
  public final TextView txtUnregisteredEmail;

  /**
   * All five references are set once here and never reassigned, since every field is final.
   */
  private EmailNotRegisteredBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGotIt,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull TextView txtIntroduceEmail,
      @NonNull TextView txtUnregisteredEmail) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.clCollaborativePacks = clCollaborativePacks;
    this.txtIntroduceEmail = txtIntroduceEmail;
    this.txtUnregisteredEmail = txtUnregisteredEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailNotRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailNotRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root. The addView below
    // attaches it only when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.email_not_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailNotRegisteredBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_got_it;
      // The Button lookup comes first. So if both btn_got_it and txt_unregistered_email are
      // missing, only btn_got_it is named in the exception.
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.txt_introduce_email;
      TextView txtIntroduceEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduceEmail == null) {
        break missingId;
      }

      id = R.id.txt_unregistered_email;
      TextView txtUnregisteredEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtUnregisteredEmail == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new EmailNotRegisteredBinding((ConstraintLayout) rootView, btnGotIt,
          clCollaborativePacks, txtIntroduceEmail, txtUnregisteredEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, with the resource name appended after the
    // fixed message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
