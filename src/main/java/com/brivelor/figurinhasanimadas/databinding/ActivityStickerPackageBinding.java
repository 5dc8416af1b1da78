/*
 * Ties the sticker pack layout to typed fields. inflate builds the tree, and bind looks up each of
 * the five required children. It returns a binding that holds them or throws with the name of the
 * first id not found.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

/**
 * Holds the views of R.layout.activity_sticker_package: the pack name and author fields, the create
 * button and the native ad template.
 */
public final class ActivityStickerPackageBinding implements ViewBinding {
  /**
   * Root of the layout, cast in bind; any other root type makes the cast throw.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText autorInputDialog;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TemplateView frameLayout;

  @NonNull
  public final TextView tcriar;

  @NonNull
  public final EditText userInputDialog;

  /**
   * Private, so only bind, after every lookup succeeds, can build one.
   */
  private ActivityStickerPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText autorInputDialog, @NonNull ImageView backBtn,
      @NonNull TemplateView frameLayout, @NonNull TextView tcriar,
      @NonNull EditText userInputDialog) {
    this.rootView = rootView;
    this.autorInputDialog = autorInputDialog;
    this.backBtn = backBtn;
    this.frameLayout = frameLayout;
    this.tcriar = tcriar;
    this.userInputDialog = userInputDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickerPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickerPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the root returned is the layout's own even when it is then
    // added to parent.
    View root = inflater.inflate(R.layout.activity_sticker_package, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickerPackageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id first, so breaking out leaves id on the view that is missing.
    missingId: {
      id = R.id.autorInputDialog;
      EditText autorInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (autorInputDialog == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.tcriar;
      TextView tcriar = ViewBindings.findChildViewById(rootView, id);
      if (tcriar == null) {
        break missingId;
      }

      id = R.id.userInputDialog;
      EditText userInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (userInputDialog == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new ActivityStickerPackageBinding((ConstraintLayout) rootView, autorInputDialog,
          backBtn, frameLayout, tcriar, userInputDialog);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
