/*
 * Binds the chooser_view layout, whose root is a ConstraintLayout, to fields for a title, animated
 * and static option buttons and an inner ConstraintLayout. It has the same fields as the dialog
 * binding, but the root type differs. inflate creates R.layout.chooser_view and passes the root to
 * bind, which requires four children and throws a NullPointerException for the first absent one.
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

public final class ChooserViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOptionAnimated;

  @NonNull
  public final TextView btnOptionStatic;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * Refers to the root view itself, not a child, since bind assigns it from rootView rather than
   * from a lookup.
   */
  @NonNull
  public final ConstraintLayout cstContainer;

  @NonNull
  public final TextView tvTitle;

  private ChooserViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOptionAnimated, @NonNull TextView btnOptionStatic,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout cstContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOptionAnimated = btnOptionAnimated;
    this.btnOptionStatic = btnOptionStatic;
    this.constraintLayout2 = constraintLayout2;
    this.cstContainer = cstContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root, which is the same object held in cstContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater attaches nothing, so the parent only resolves the root's layout parameters;
   * addView then attaches when requested, which requires a non-null parent.
   */
  @NonNull
  public static ChooserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chooser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only btn_option_animated, btn_option_static, constraintLayout2 and tv_title are looked up, in
   * that order.
   */
  @NonNull
  public static ChooserViewBinding bind(@NonNull View rootView) {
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

      // The cast comes before tv_title is checked, so a root that is not a ConstraintLayout throws
      // ClassCastException here, once the first three lookups have passed.
      ConstraintLayout cstContainer = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChooserViewBinding((ConstraintLayout) rootView, btnOptionAnimated, btnOptionStatic,
          constraintLayout2, cstContainer, tvTitle);
    }
    // For example, a layout missing btn_option_static fails on the second lookup, and the message
    // names btn_option_static without tv_title ever being searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
