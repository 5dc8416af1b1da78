/*
 * Holds typed references to the views of the utilidades layout. inflate builds the layout and
 * passes its top view to bind, which finds the three required children by id and returns them with
 * the root. bind can also be called on a view inflated elsewhere, as long as its top view is a
 * LinearLayout holding all three ids.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class UtilidadesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btn;

  @NonNull
  public final TextView btntext;

  @NonNull
  public final TextView description;

  private UtilidadesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btn,
      @NonNull TextView btntext, @NonNull TextView description) {
    this.rootView = rootView;
    this.btn = btn;
    this.btntext = btntext;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilidadesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilidadesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is deferred, so LayoutInflater can build layout
    // params for the root from it.
    View root = inflater.inflate(R.layout.utilidades, parent, false);
    if (attachToParent) {
      // A null parent is only valid when attachToParent is false, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilidadesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id not found. For
    // example, if btn is present but btntext is absent, the exception names the btntext resource.
    missingId: {
      id = R.id.btn;
      FrameLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.btntext;
      TextView btntext = ViewBindings.findChildViewById(rootView, id);
      if (btntext == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new UtilidadesBinding((LinearLayout) rootView, btn, btntext, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
