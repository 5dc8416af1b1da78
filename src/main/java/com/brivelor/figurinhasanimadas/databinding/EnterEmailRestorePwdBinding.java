/*
 * Binds seven child views of the enter_email_restore_pwd layout to typed final fields. Among them
 * are a TextInputEditText with a separate TextInputLayout field, a ProgressBar, an ImageButton and
 * an ImageView. Callers obtain an instance by inflating through either inflate overload or by
 * calling bind on an existing view; every path goes through bind. bind looks the views up in field
 * order and stops at the first one absent, throwing with that view's resource name, so no partly
 * bound object is ever returned.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.brivelor.figurinhasanimadas.R;

public final class EnterEmailRestorePwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final ImageButton deleteImgIcon;

  /**
   * Declared as ImageView, so the view with id login_btn must be an ImageView or a subclass of it
   * for bind to succeed.
   */
  @NonNull
  public final ImageView loginBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText restorePwdEmailEditText;

  @NonNull
  public final TextInputLayout txtEnterEmail;

  @NonNull
  public final TextView txtEnterEmailToRestorePwd;

  /**
   * Private, and bind is the only caller, so the root and all seven children are non-null whenever
   * an instance exists.
   */
  private EnterEmailRestorePwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull ImageButton deleteImgIcon,
      @NonNull ImageView loginBtn, @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText restorePwdEmailEditText, @NonNull TextInputLayout txtEnterEmail,
      @NonNull TextView txtEnterEmailToRestorePwd) {
    this.rootView = rootView;
    this.clCollaborativePacks = clCollaborativePacks;
    this.deleteImgIcon = deleteImgIcon;
    this.loginBtn = loginBtn;
    this.progressBar = progressBar;
    this.restorePwdEmailEditText = restorePwdEmailEditText;
    this.txtEnterEmail = txtEnterEmail;
    this.txtEnterEmailToRestorePwd = txtEnterEmailToRestorePwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view given to bind, typed as ConstraintLayout through the covariant
    // override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static EnterEmailRestorePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root is not shown until the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterEmailRestorePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, since attachToRoot is false.
    View root = inflater.inflate(R.layout.enter_email_restore_pwd, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, because passing true with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterEmailRestorePwdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_collaborative_packs;
      // Each step assigns id before searching, and the error path below depends on that to name
      // the missing view.
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.delete_img_icon;
      ImageButton deleteImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteImgIcon == null) {
        break missingId;
      }

      id = R.id.login_btn;
      ImageView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.restore_pwd_email_edit_text;
      TextInputEditText restorePwdEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (restorePwdEmailEditText == null) {
        break missingId;
      }

      id = R.id.txt_enter_email;
      TextInputLayout txtEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterEmail == null) {
        break missingId;
      }

      id = R.id.txt_enter_email_to_restore_pwd;
      TextView txtEnterEmailToRestorePwd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterEmailToRestorePwd == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new EnterEmailRestorePwdBinding((ConstraintLayout) rootView, clCollaborativePacks,
          deleteImgIcon, loginBtn, progressBar, restorePwdEmailEditText, txtEnterEmail,
          txtEnterEmailToRestorePwd);
    }
    // Reached only by a break, with id naming the failing lookup. For example, if loginBtn was not
    // found after the first two lookups succeeded, the message names login_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
