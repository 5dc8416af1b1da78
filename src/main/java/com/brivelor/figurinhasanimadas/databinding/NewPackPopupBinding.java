/*
 * Binds the new_pack_popup layout to typed fields. inflate builds the view tree from the layout
 * and passes its top to bind. bind looks up five views by id in a fixed order and either returns a
 * holder with all of them or throws. getRoot hands back the LinearLayout at the top of that tree.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class NewPackPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText etPackName;

  @NonNull
  public final TextView saveNewPack;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Private so that instances come only from bind, which has already checked that every view is
   * present; that is why each public field can be marked non-null.
   */
  private NewPackPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull EditText etPackName, @NonNull TextView saveNewPack, @NonNull TextView title,
      @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.etPackName = etPackName;
    this.saveNewPack = saveNewPack;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root are not turned into layout
    // parameters, since no container exists to create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its return value is always the layout's own root, which
    // bind must receive. Attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.new_pack_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPackPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below and stop at the first null. id then still holds that view's
    // id, so the message names only the first missing view and later ones are not checked. If both
    // title and topBar are absent, the error names title.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.et_packName;
      EditText etPackName = ViewBindings.findChildViewById(rootView, id);
      if (etPackName == null) {
        break missingId;
      }

      id = R.id.save_new_pack;
      TextView saveNewPack = ViewBindings.findChildViewById(rootView, id);
      if (saveNewPack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new NewPackPopupBinding((LinearLayout) rootView, backBtn, etPackName, saveNewPack,
          title, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
