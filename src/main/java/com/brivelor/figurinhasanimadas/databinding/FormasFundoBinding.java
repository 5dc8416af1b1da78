/*
 * Binds three TextViews of the formas_fundo layout, found by the ids auto, manual and text, under
 * a RelativeLayout root. The inflate overloads produce the root and pass it to bind, which returns
 * an instance only when all three views are found.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FormasFundoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView auto;

  @NonNull
  public final TextView manual;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after all three lookups have returned non-null views.
   */
  private FormasFundoBinding(@NonNull RelativeLayout rootView, @NonNull TextView auto,
      @NonNull TextView manual, @NonNull TextView text) {
    this.rootView = rootView;
    this.auto = auto;
    this.manual = manual;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormasFundoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormasFundoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. Attaching, when requested, is done by the addView below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.formas_fundo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormasFundoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.auto;
      // A view with id auto that is not a TextView fails the cast from the generic lookup with
      // ClassCastException.
      TextView auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.manual;
      TextView manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings above, this cast requires the root to be a
      // RelativeLayout.
      return new FormasFundoBinding((RelativeLayout) rootView, auto, manual, text);
    }
    // id holds the failing lookup. For example, if manual is missing, the message names the manual
    // id and text is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
