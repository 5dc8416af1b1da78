/*
 * Binds the fragment_login_alert layout. Ten required child views, among them two
 * TextInputLayouts, two TextInputEditTexts and a ProgressBar, are found once and kept in final
 * fields. Both inflate overloads build the tree detached and pass it to bind, which performs the
 * lookups in field order and returns a binding only when all succeed. A missing ID aborts with a
 * NullPointerException carrying that ID's resource name, so a changed layout fails at binding time
 * rather than when a field is first used.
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

public final class FragmentLoginAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by its own ID beneath the root; it is a different view from
   * rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final ImageButton cross;

  /**
   * The edit texts and the TextInputLayouts are separate views with separate IDs. Text lives in
   * emailEditText and passwordEdiText, while txtEnterEmail and txtEnterPwd are distinct
   * TextInputLayout objects.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final ImageView loginBtn;

  @NonNull
  public final TextInputEditText passwordEdiText;

  /**
   * Uses the same ID name, progress_bar, as FragCriarBinding. Each binding resolves it only
   * beneath its own root, so the two never collide.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout txtEnterEmail;

  @NonNull
  public final TextInputLayout txtEnterPwd;

  @NonNull
  public final TextView txtForgotPwd;

  @NonNull
  public final TextView txtLogIn;

  private FragmentLoginAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull ImageButton cross,
      @NonNull TextInputEditText emailEditText, @NonNull ImageView loginBtn,
      @NonNull TextInputEditText passwordEdiText, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout txtEnterEmail, @NonNull TextInputLayout txtEnterPwd,
      @NonNull TextView txtForgotPwd, @NonNull TextView txtLogIn) {
    this.rootView = rootView;
    this.clCollaborativePacks = clCollaborativePacks;
    this.cross = cross;
    this.emailEditText = emailEditText;
    this.loginBtn = loginBtn;
    this.passwordEdiText = passwordEdiText;
    this.progressBar = progressBar;
    this.txtEnterEmail = txtEnterEmail;
    this.txtEnterPwd = txtEnterPwd;
    this.txtForgotPwd = txtForgotPwd;
    this.txtLogIn = txtLogIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out to one error path, with id left at the ID that failed.
    missingId: {
      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageButton cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.login_btn;
      ImageView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      // Looked up by R.id.password_edi_text exactly as spelled; renaming that ID in the layout
      // without changing this call makes bind throw here.
      id = R.id.password_edi_text;
      TextInputEditText passwordEdiText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdiText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_enter_email;
      TextInputLayout txtEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterEmail == null) {
        break missingId;
      }

      id = R.id.txt_enter_pwd;
      TextInputLayout txtEnterPwd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnterPwd == null) {
        break missingId;
      }

      id = R.id.txt_forgot_pwd;
      TextView txtForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (txtForgotPwd == null) {
        break missingId;
      }

      id = R.id.txt_log_in;
      TextView txtLogIn = ViewBindings.findChildViewById(rootView, id);
      if (txtLogIn == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast to ConstraintLayout at this
      // point.
      return new FragmentLoginAlertBinding((ConstraintLayout) rootView, clCollaborativePacks, cross,
          emailEditText, loginBtn, passwordEdiText, progressBar, txtEnterEmail, txtEnterPwd,
          txtForgotPwd, txtLogIn);
    }
    // Converts the failing numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
