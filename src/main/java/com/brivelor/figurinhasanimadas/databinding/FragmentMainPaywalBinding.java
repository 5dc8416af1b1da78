/*
 * Wraps the fragment_main_paywal layout, whose ConstraintLayout root is the only view exposed. No
 * child views are looked up, so bind cannot fail for a missing ID.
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

public final class FragmentMainPaywalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentMainPaywalBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPaywalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainPaywalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_paywal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainPaywalBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail first, this check is the only guard against a null
    // root. It throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentMainPaywalBinding((ConstraintLayout) rootView);
  }
}
