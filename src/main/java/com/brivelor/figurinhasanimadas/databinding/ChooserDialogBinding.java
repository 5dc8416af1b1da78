/*
 * Binds the chooser_dialog layout, whose root is a LinearLayout, to fields for a title, two option
 * buttons and an inner ConstraintLayout. inflate builds R.layout.chooser_dialog and hands the root
 * to bind. bind finds four required children in order and fails with a NullPointerException naming
 * the first absent one.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class ChooserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOptionAnimated;

  @NonNull
  public final TextView btnOptionStatic;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * This holds the same object as rootView, exposed publicly under the container's own id, because
   * the layout's root element carries that id.
   */
  @NonNull
  public final LinearLayout cstContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root twice, once as rootView and once as cstContainer, because bind passes the same
   * view for both.
   */
  private ChooserDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOptionAnimated, @NonNull TextView btnOptionStatic,
      @NonNull ConstraintLayout constraintLayout2, @NonNull LinearLayout cstContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOptionAnimated = btnOptionAnimated;
    this.btnOptionStatic = btnOptionStatic;
    this.constraintLayout2 = constraintLayout2;
    this.cstContainer = cstContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout parameters because the inflater is told not to attach.
   * Attaching happens afterwards through addView, which needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static ChooserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only three ids plus tv_title are searched; cstContainer is taken from the root itself.
   */
  @NonNull
  public static ChooserDialogBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.btn_option_animated;
      TextView btnOptionAnimated = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionAnimated == null) {
        break missingId;
      }

      id = R.id.btn_option_static;
      TextView btnOptionStatic = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionStatic == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      // No lookup happens here and id is left as R.id.constraintLayout2, but that cannot mislead
      // the error message, because a failure before this line has already exited.
      LinearLayout cstContainer = (LinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both the root and cstContainer are cast to LinearLayout, so a root of another type throws
      // ClassCastException at the earlier cast of cstContainer.
      return new ChooserDialogBinding((LinearLayout) rootView, btnOptionAnimated, btnOptionStatic,
          constraintLayout2, cstContainer, tvTitle);
    }
    // If tv_title is absent, id is R.id.tv_title at the break, and the message names it after the
    // three earlier lookups have passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
