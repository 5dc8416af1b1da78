/*
 * Wraps the videotogif layout: a RelativeLayout root with a log TextView, a start Button and an
 * ImageView. inflate creates the layout, attaches it to the parent only on request, and passes the
 * root to bind. bind resolves each child by id, stops at the first absent one, and throws a
 * NullPointerException naming it. A binding object exists only when every child was found.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class VideotogifBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView mainLogTv;

  @NonNull
  public final Button mainStartBtn;

  @NonNull
  public final ImageView showCase;

  private VideotogifBinding(@NonNull RelativeLayout rootView, @NonNull TextView mainLogTv,
      @NonNull Button mainStartBtn, @NonNull ImageView showCase) {
    this.rootView = rootView;
    this.mainLogTv = mainLogTv;
    this.mainStartBtn = mainStartBtn;
    this.showCase = showCase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideotogifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideotogifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent, even if it is added later.
    View root = inflater.inflate(R.layout.videotogif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideotogifBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: main_log_tv, then main_start_btn, then show_case. If an
    // earlier one is absent, the later ones are never checked.
    missingId: {
      id = R.id.main_log_tv;
      TextView mainLogTv = ViewBindings.findChildViewById(rootView, id);
      if (mainLogTv == null) {
        break missingId;
      }

      id = R.id.main_start_btn;
      Button mainStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainStartBtn == null) {
        break missingId;
      }

      id = R.id.show_case;
      ImageView showCase = ViewBindings.findChildViewById(rootView, id);
      if (showCase == null) {
        break missingId;
      }

      // The cast requires the passed view to be a RelativeLayout. Otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new VideotogifBinding((RelativeLayout) rootView, mainLogTv, mainStartBtn, showCase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
