/*
 * Binds the popup_criar layout, whose root is a LinearLayout, to ten typed fields. inflate builds
 * the tree from R.layout.popup_criar and passes its top to bind. bind resolves nine children by id
 * plus the root itself, and it calls the private constructor only when all are found. A missing
 * child ends bind with a NullPointerException naming its id, so no holder ever exists with a null
 * field.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class PopupCriarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText autorInputDialog;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Same object as rootView: bind fills it from the cast root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout customDialogLayoutDesignUserInput;

  /**
   * Typed as TemplateView from the Google native ads templates library. The lookup result is
   * assigned without an explicit cast, so the view with this id in the layout must be of that
   * class or the assignment throws ClassCastException.
   */
  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final TextView packName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tcriar;

  @NonNull
  public final TextView text;

  @NonNull
  public final EditText userInputDialog;

  /**
   * Takes every view already resolved. The argument order must match the field list, since several
   * parameters share a type and a swap would still compile.
   */
  private PopupCriarBinding(@NonNull LinearLayout rootView, @NonNull EditText autorInputDialog,
      @NonNull ImageView backBtn, @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout customDialogLayoutDesignUserInput, @NonNull TemplateView frameLayout,
      @NonNull TextView packName, @NonNull ProgressBar progressBar, @NonNull TextView tcriar,
      @NonNull TextView text, @NonNull EditText userInputDialog) {
    this.rootView = rootView;
    this.autorInputDialog = autorInputDialog;
    this.backBtn = backBtn;
    this.constraintLayout = constraintLayout;
    this.customDialogLayoutDesignUserInput = customDialogLayoutDesignUserInput;
    this.frameLayout = frameLayout;
    this.packName = packName;
    this.progressBar = progressBar;
    this.tcriar = tcriar;
    this.text = text;
    this.userInputDialog = userInputDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCriarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCriarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_criar, parent, false);
    // Attaching here, not through the inflater, keeps root as the layout's own top rather than the
    // parent, which bind needs. A null parent combined with true throws at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCriarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.autorInputDialog;
      EditText autorInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (autorInputDialog == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The cast sits after three lookups, so a missing autorInputDialog, back_btn or
      // constraintLayout is reported before a root of the wrong type would fail here with
      // ClassCastException.
      LinearLayout customDialogLayoutDesignUserInput = (LinearLayout) rootView;

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tcriar;
      TextView tcriar = ViewBindings.findChildViewById(rootView, id);
      if (tcriar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.userInputDialog;
      EditText userInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (userInputDialog == null) {
        break missingId;
      }

      return new PopupCriarBinding((LinearLayout) rootView, autorInputDialog, backBtn,
          constraintLayout, customDialogLayoutDesignUserInput, frameLayout, packName, progressBar,
          tcriar, text, userInputDialog);
    }
    // This runs only after a break, when id holds the missing view. getResourceName gives the full
    // "package:type/entry" form, e.g. "com.brivelor.figurinhasanimadas:id/tcriar" when tcriar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
