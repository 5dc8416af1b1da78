/*
 * Gives typed access to the views of the join-invitation layout, so callers need no lookups of
 * their own. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * each required child by ID and either builds the binding or throws, naming the first ID it did
 * not find. The private constructor sets every field once, and getRoot hands the root to whoever
 * shows the layout.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

/**
 * Holds the views of R.layout.join_collaborative_pack, the invitation to join a collaborative pack.
 */
public final class JoinCollaborativePackBinding implements ViewBinding {
  /**
   * Only getRoot exposes the root, as ViewBinding requires; bind casts the given view to
   * ConstraintLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDeclineInvite;

  @NonNull
  public final TextView btnJoinPack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtJoinCollaborativePacks;

  private JoinCollaborativePackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDeclineInvite, @NonNull TextView btnJoinPack,
      @NonNull ProgressBar progressBar, @NonNull TextView txtJoinCollaborativePacks) {
    this.rootView = rootView;
    this.btnDeclineInvite = btnDeclineInvite;
    this.btnJoinPack = btnJoinPack;
    this.progressBar = progressBar;
    this.txtJoinCollaborativePacks = txtJoinCollaborativePacks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent LayoutParams when inflated and stays detached.
   */
  @NonNull
  public static JoinCollaborativePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinCollaborativePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even with a parent, so the parent only supplies LayoutParams;
    // the view is added below instead. With attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.join_collaborative_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinCollaborativePackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block to the single throw below, with id still holding
    // the missing ID; e.g. if btn_join_pack is absent, the message names that resource, and lookup
    // order decides which ID is reported when several are missing.
    missingId: {
      id = R.id.btn_decline_invite;
      TextView btnDeclineInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclineInvite == null) {
        break missingId;
      }

      id = R.id.btn_join_pack;
      TextView btnJoinPack = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinPack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_join_collaborative_packs;
      TextView txtJoinCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (txtJoinCollaborativePacks == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new JoinCollaborativePackBinding((ConstraintLayout) rootView, btnDeclineInvite,
          btnJoinPack, progressBar, txtJoinCollaborativePacks);
    }
    // getResourceName turns the integer ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
