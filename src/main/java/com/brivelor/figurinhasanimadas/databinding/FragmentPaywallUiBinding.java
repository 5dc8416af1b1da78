/*
 * Wraps the fragment_paywall_ui layout, whose root is itself the AdaptyPaywallView, so there are
 * no children to look up: inflate builds the tree and bind only checks and casts the root.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adapty.ui.AdaptyPaywallView;
import com.brivelor.figurinhasanimadas.R;

public final class FragmentPaywallUiBinding implements ViewBinding {
  @NonNull
  private final AdaptyPaywallView rootView;

  private FragmentPaywallUiBinding(@NonNull AdaptyPaywallView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AdaptyPaywallView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_paywall_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallUiBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, with the parameter name as the message, before the cast
    // below is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be an AdaptyPaywallView; any other type throws ClassCastException.
    return new FragmentPaywallUiBinding((AdaptyPaywallView) rootView);
  }
}
