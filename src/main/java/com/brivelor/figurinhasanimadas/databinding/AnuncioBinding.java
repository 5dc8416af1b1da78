/*
 * Binds the anuncio layout: a LinearLayout root with one Button and one ImageView child. The
 * inflate overloads build the layout and call bind. bind resolves the two children by id and
 * returns a binding, or throws naming the id it could not find.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class AnuncioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * This is the root view, not a child; it is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout customDialogLayoutDesignUserInput;

  @NonNull
  public final ImageView imageView2;

  private AnuncioBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull LinearLayout customDialogLayoutDesignUserInput, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.button = button;
    this.customDialogLayoutDesignUserInput = customDialogLayoutDesignUserInput;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnuncioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so layout params stay at their defaults until the root is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnuncioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent informs layout params only; attaching happens below when asked for and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.anuncio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnuncioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Taken by casting the root instead of by lookup, so it can never cause the missing-view
      // error.
      LinearLayout customDialogLayoutDesignUserInput = (LinearLayout) rootView;

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      return new AnuncioBinding((LinearLayout) rootView, button, customDialogLayoutDesignUserInput,
          imageView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing imageView2 would produce a message ending in id/imageView2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
