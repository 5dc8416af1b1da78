/*
 * Turns the premium layout into typed references: its RelativeLayout root and two LinearLayout
 * children, assinaragora and closed. inflate builds the tree from R.layout.premium, adds it to the
 * parent only when attachToParent is true, and passes the root to bind. bind resolves both
 * children by ID and throws if either is absent, so each binding holds non-null views.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class PremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout assinaragora;

  @NonNull
  public final LinearLayout closed;

  private PremiumBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout assinaragora,
      @NonNull LinearLayout closed) {
    this.rootView = rootView;
    this.assinaragora = assinaragora;
    this.closed = closed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Callers must pass a non-null parent when attachToParent is true, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Recording the ID before each lookup lets the error path name the missing view;
      // assinaragora is checked before closed.
      id = R.id.assinaragora;
      LinearLayout assinaragora = ViewBindings.findChildViewById(rootView, id);
      if (assinaragora == null) {
        break missingId;
      }

      id = R.id.closed;
      LinearLayout closed = ViewBindings.findChildViewById(rootView, id);
      if (closed == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new PremiumBinding((RelativeLayout) rootView, assinaragora, closed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
