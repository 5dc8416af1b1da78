/*
 * Binds the backup_progress_fragment layout, which has a ConstraintLayout root, an inner
 * ConstraintLayout, a ProgressBar and a message TextView. inflate builds the view tree and passes
 * it to bind. bind resolves the three children by id and either returns a binding with every field
 * set or throws, naming the first id it could not find.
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

public final class BackupProgressFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout separate from the root, found by the id cl_data_upload rather than by
   * casting rootView.
   */
  @NonNull
  public final ConstraintLayout clDataUpload;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView txtMessage;

  private BackupProgressFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDataUpload, @NonNull ProgressBar progressbar,
      @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.clDataUpload = clDataUpload;
    this.progressbar = progressbar;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupProgressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps default layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupProgressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent informs layout params only; attachment, if requested, happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.backup_progress_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupProgressFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it holds cl_data_upload, progressbar or
    // txt_message: the first of them, in that order, that was absent.
    missingId: {
      id = R.id.cl_data_upload;
      ConstraintLayout clDataUpload = ViewBindings.findChildViewById(rootView, id);
      if (clDataUpload == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new BackupProgressFragmentBinding((ConstraintLayout) rootView, clDataUpload,
          progressbar, txtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing txt_message, for example, gives a message ending in id/txt_message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
