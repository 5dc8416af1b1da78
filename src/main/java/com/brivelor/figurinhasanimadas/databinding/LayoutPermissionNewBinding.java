/*
 * Wraps a layout whose root is the only view it exposes, so bind does no child lookups at all.
 * inflate builds the tree, optionally adds it to a parent, and passes the root to bind, which
 * checks for null and casts it. getRoot returns the same view.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivelor.figurinhasanimadas.R;

/**
 * The only view bound is the layout root itself, a ConstraintLayout.
 */
public final class LayoutPermissionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutPermissionNewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_permission_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionNewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced when the code runs, so this check turns a null root
    // into an exception at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a ConstraintLayout.
    return new LayoutPermissionNewBinding((ConstraintLayout) rootView);
  }
}
