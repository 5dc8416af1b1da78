/*
 * Binds the pwd_restore layout, rooted at a ConstraintLayout, to six typed children found by id,
 * two of them TextInputLayout fields from the Material library. inflate turns the layout into a
 * view tree and passes its top to bind. bind checks the children in a fixed order and builds the
 * holder only when none is missing; otherwise it throws naming the first absent id.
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

import com.google.android.material.textfield.TextInputLayout;
import com.brivelor.figurinhasanimadas.R;

public final class PwdRestoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Uses the same R.id.cl_collaborative_packs as PremiumCollaborativePackBinding. Ids are app-wide
   * constants, so each binding finds this view only within its own tree.
   */
  @NonNull
  public final ConstraintLayout clCollaborativePacks;

  @NonNull
  public final TextView deleteImgIcon;

  /**
   * Holds the wrapper, not the text field. Typed text is read through its getEditText(), which is
   * null if the layout gives it no EditText child.
   */
  @NonNull
  public final TextInputLayout txtEnterEmail;

  @NonNull
  public final TextInputLayout txtEnterPwd;

  @NonNull
  public final TextView txtLogIn;

  /**
   * Only bind calls this, and only after checking that each argument is non-null.
   */
  private PwdRestoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ConstraintLayout clCollaborativePacks, @NonNull TextView deleteImgIcon,
      @NonNull TextInputLayout txtEnterEmail, @NonNull TextInputLayout txtEnterPwd,
      @NonNull TextView txtLogIn) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.clCollaborativePacks = clCollaborativePacks;
    this.deleteImgIcon = deleteImgIcon;
    this.txtEnterEmail = txtEnterEmail;
    this.txtEnterPwd = txtEnterPwd;
    this.txtLogIn = txtLogIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PwdRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PwdRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's top and not the parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pwd_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PwdRestoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow this order. The first null one breaks out with id still set to it, and the
    // views after it are not searched.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.cl_collaborative_packs;
      ConstraintLayout clCollaborativePacks = ViewBindings.findChildViewById(rootView, id);
      if (clCollaborativePacks == null) {
        break missingId;
      }

      id = R.id.delete_img_icon;
      TextView deleteImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteImgIcon == null) {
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

      id = R.id.txt_log_in;
      TextView txtLogIn = ViewBindings.findChildViewById(rootView, id);
      if (txtLogIn == null) {
        break missingId;
      }

      return new PwdRestoreBinding((ConstraintLayout) rootView, arrowIcon, clCollaborativePacks,
          deleteImgIcon, txtEnterEmail, txtEnterPwd, txtLogIn);
    }
    // After a break, id is the first view not found. The message reads e.g. "Missing required view
    // with ID: com.brivelor.figurinhasanimadas:id/txt_log_in".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
