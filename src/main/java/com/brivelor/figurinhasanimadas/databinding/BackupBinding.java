/*
 * Binds the backup layout: a LinearLayout root holding a Toolbar, a TextView and two FrameLayout
 * containers named logout and startBackup. inflate creates the tree and passes it to bind. bind
 * finds the four children in a fixed order and returns the binding, or throws with the first
 * missing id's resource name.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class BackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lasbckp;

  @NonNull
  public final FrameLayout logout;

  @NonNull
  public final FrameLayout startBackup;

  /**
   * An AppCompat Toolbar; nothing in this class installs it as the action bar.
   */
  @NonNull
  public final Toolbar toolbar;

  private BackupBinding(@NonNull LinearLayout rootView, @NonNull TextView lasbckp,
      @NonNull FrameLayout logout, @NonNull FrameLayout startBackup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lasbckp = lasbckp;
    this.logout = logout;
    this.startBackup = startBackup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order checked: lasbckp, logout, start_backup, toolbar; after a break, id is the first of
    // these absent from the tree.
    missingId: {
      id = R.id.lasbckp;
      TextView lasbckp = ViewBindings.findChildViewById(rootView, id);
      if (lasbckp == null) {
        break missingId;
      }

      id = R.id.logout;
      FrameLayout logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.start_backup;
      FrameLayout startBackup = ViewBindings.findChildViewById(rootView, id);
      if (startBackup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new BackupBinding((LinearLayout) rootView, lasbckp, logout, startBackup, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an exception rather than a null return, so callers need no null check on
    // the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
