/*
 * Binds the views of the backup_type_fragment layout to typed final fields, so callers use them
 * without their own lookups. Callers either use inflate, which builds
 * R.layout.backup_type_fragment and passes its root to bind, or call bind on a root they already
 * hold. bind looks up five required children in a fixed order and creates the instance only when
 * all are found. The first missing child stops the search with a NullPointerException that names
 * its resource.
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

/**
 * The constructor is private, so instances come only from bind, and every public field refers to a
 * view found under the same root.
 */
public final class BackupTypeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCreateBackupCopy;

  @NonNull
  public final TextView btnDownloadBackupCopy;

  @NonNull
  public final TextView btnLogOut;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final TextView txtSelectDataBehaviour;

  /**
   * Stores the views exactly as bind found them; it does no checks of its own, so every non-null
   * guarantee comes from bind.
   */
  private BackupTypeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCreateBackupCopy, @NonNull TextView btnDownloadBackupCopy,
      @NonNull TextView btnLogOut, @NonNull ConstraintLayout clCollaborativePacks,
      @NonNull TextView txtSelectDataBehaviour) {
    this.rootView = rootView;
    this.btnCreateBackupCopy = btnCreateBackupCopy;
    this.btnDownloadBackupCopy = btnDownloadBackupCopy;
    this.btnLogOut = btnLogOut;
    this.clCollaborativePacks = clCollaborativePacks;
    this.txtSelectDataBehaviour = txtSelectDataBehaviour;
  }

  /**
   * Returns the root that bind received, which bind has already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached layout: with no parent, the root's own layout parameters in the XML are not
   * resolved against any container.
   */
  @NonNull
  public static BackupTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so parent only supplies layout parameters for
   * the root, and the view is added by hand afterwards. attachToParent true with a null parent
   * fails at addView.
   */
  @NonNull
  public static BackupTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.backup_type_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ConstraintLayout runs only after all five lookups succeed, so a root of another
   * type passes every lookup and then throws ClassCastException.
   */
  @NonNull
  public static BackupTypeFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.btn_create_backup_copy;
      TextView btnCreateBackupCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateBackupCopy == null) {
        break missingId;
      }

      id = R.id.btn_download_backup_copy;
      TextView btnDownloadBackupCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadBackupCopy == null) {
        break missingId;
      }

      id = R.id.btn_log_out;
      TextView btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.txt_select_data_behaviour;
      TextView txtSelectDataBehaviour = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectDataBehaviour == null) {
        break missingId;
      }

      return new BackupTypeFragmentBinding((ConstraintLayout) rootView, btnCreateBackupCopy,
          btnDownloadBackupCopy, btnLogOut, clCollaborativePacks, txtSelectDataBehaviour);
    }
    // This is reached only through a break, and id then names the view that was just not found.
    // For example, a missing btn_log_out leaves id at R.id.btn_log_out after both backup buttons
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
