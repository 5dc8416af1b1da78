/*
 * Binds the premium_collaborative_pack layout, rooted at a ConstraintLayout, to four typed
 * children. inflate creates the view tree, and bind finds each child by id in a fixed order,
 * returning a holder only when all four are present. When one is absent, bind throws a
 * NullPointerException naming that id, so callers either get every field set or no object at all.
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

public final class PremiumCollaborativePackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDoNotJoinCollaborativePack;

  @NonNull
  public final TextView btnGoPremiumCollaborativePack;

  /**
   * A ConstraintLayout found by id among the root's descendants, distinct from the root that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final TextView txtPremiumUsersCollaborativePack;

  private PremiumCollaborativePackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDoNotJoinCollaborativePack,
      @NonNull TextView btnGoPremiumCollaborativePack,
      @NonNull ConstraintLayout clCollaborativePacks,
      @NonNull TextView txtPremiumUsersCollaborativePack) {
    this.rootView = rootView;
    this.btnDoNotJoinCollaborativePack = btnDoNotJoinCollaborativePack;
    this.btnGoPremiumCollaborativePack = btnGoPremiumCollaborativePack;
    this.clCollaborativePacks = clCollaborativePacks;
    this.txtPremiumUsersCollaborativePack = txtPremiumUsersCollaborativePack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCollaborativePackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCollaborativePackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters of the parent's kind for the root.
    // false keeps the return value the root itself, which bind needs to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.premium_collaborative_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCollaborativePackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before its test, so after a break id is the view that was missing.
    // A missing btn_do_not_join_collaborative_pack is reported even if the other three are also
    // absent.
    missingId: {
      id = R.id.btn_do_not_join_collaborative_pack;
      TextView btnDoNotJoinCollaborativePack = ViewBindings.findChildViewById(rootView, id);
      if (btnDoNotJoinCollaborativePack == null) {
        break missingId;
      }

      id = R.id.btn_go_premium_collaborative_pack;
      TextView btnGoPremiumCollaborativePack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoPremiumCollaborativePack == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.txt_premium_users_collaborative_pack;
      TextView txtPremiumUsersCollaborativePack = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumUsersCollaborativePack == null) {
        break missingId;
      }

      // Reached only after all four children were found. The cast then succeeds for a
      // ConstraintLayout root and throws ClassCastException for any other root type.
      return new PremiumCollaborativePackBinding((ConstraintLayout) rootView,
          btnDoNotJoinCollaborativePack, btnGoPremiumCollaborativePack, clCollaborativePacks,
          txtPremiumUsersCollaborativePack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
