/*
 * Gives typed access to the views of the collaborative-packs alert: two action buttons and a close
 * icon. inflate builds the tree from the layout and passes its root to bind. bind looks up each
 * required child by ID in order and returns a binding only if all of them exist; otherwise it
 * throws, naming the first missing ID. Fields are final and set once, so a binding always matches
 * the tree it was built from.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

/**
 * Holds the views of R.layout.manage_collaborative_packs_alert.
 */
public final class ManageCollaborativePacksAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddMoreFriends;

  @NonNull
  public final TextView btnConvertToNonCollaborative;

  @NonNull
  public final ImageView closeImgIcon;

  /**
   * Private: bind is the only way in, so the fields are always non-null views found in rootView.
   */
  private ManageCollaborativePacksAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddMoreFriends, @NonNull TextView btnConvertToNonCollaborative,
      @NonNull ImageView closeImgIcon) {
    this.rootView = rootView;
    this.btnAddMoreFriends = btnAddMoreFriends;
    this.btnConvertToNonCollaborative = btnConvertToNonCollaborative;
    this.closeImgIcon = closeImgIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageCollaborativePacksAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageCollaborativePacksAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams during inflation; attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.manage_collaborative_packs_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageCollaborativePacksAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks to the throw below with id holding the ID not found; the first missing
    // view in lookup order is the one reported.
    missingId: {
      id = R.id.btn_add_more_friends;
      TextView btnAddMoreFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMoreFriends == null) {
        break missingId;
      }

      id = R.id.btn_convert_to_non_collaborative;
      TextView btnConvertToNonCollaborative = ViewBindings.findChildViewById(rootView, id);
      if (btnConvertToNonCollaborative == null) {
        break missingId;
      }

      // This ID is camelCase in the resources, unlike the snake_case IDs above, and the field
      // keeps the same name.
      id = R.id.closeImgIcon;
      ImageView closeImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeImgIcon == null) {
        break missingId;
      }

      return new ManageCollaborativePacksAlertBinding((ConstraintLayout) rootView,
          btnAddMoreFriends, btnConvertToNonCollaborative, closeImgIcon);
    }
    // Converts the integer ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
