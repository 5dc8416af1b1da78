/*
 * Wraps the inflated create_backup_copy layout so callers reach its button, image button, two text
 * views and inner ConstraintLayout through typed final fields instead of repeated lookups. Both
 * inflate overloads end in bind, which resolves every child by ID and stops at the first one that
 * is absent. Only when all are found does it build the object through the private constructor.
 * getRoot returns the same root view that bind received, and callers attach that view themselves.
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

public final class CreateBackupCopyBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCreateBackupCopy;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final ImageButton deleteImgIcon;

  @NonNull
  public final TextView txtCreateBackup;

  @NonNull
  public final TextView txtNoBackedUpCopy;

  private CreateBackupCopyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCreateBackupCopy, @NonNull ConstraintLayout clCollaborativePacks,
      @NonNull ImageButton deleteImgIcon, @NonNull TextView txtCreateBackup,
      @NonNull TextView txtNoBackedUpCopy) {
    this.rootView = rootView;
    this.btnCreateBackupCopy = btnCreateBackupCopy;
    this.clCollaborativePacks = clCollaborativePacks;
    this.deleteImgIcon = deleteImgIcon;
    this.txtCreateBackup = txtCreateBackup;
    this.txtNoBackedUpCopy = txtNoBackedUpCopy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBackupCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is not attached and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBackupCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the parent only supplies layout parameters and attaching
    // is done explicitly below. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.create_backup_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBackupCopyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block exits on the first missing child while id still holds that child's ID, so
    // the exception names it. If btn_create_backup_copy is present but cl_collaborative_packs is
    // absent, the message reports cl_collaborative_packs.
    missingId: {
      id = R.id.btn_create_backup_copy;
      Button btnCreateBackupCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateBackupCopy == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.delete_img_icon;
      ImageButton deleteImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteImgIcon == null) {
        break missingId;
      }

      id = R.id.txt_create_backup;
      TextView txtCreateBackup = ViewBindings.findChildViewById(rootView, id);
      if (txtCreateBackup == null) {
        break missingId;
      }

      id = R.id.txt_no_backed_up_copy;
      TextView txtNoBackedUpCopy = ViewBindings.findChildViewById(rootView, id);
      if (txtNoBackedUpCopy == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new CreateBackupCopyBinding((ConstraintLayout) rootView, btnCreateBackupCopy,
          clCollaborativePacks, deleteImgIcon, txtCreateBackup, txtNoBackedUpCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
