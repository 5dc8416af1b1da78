/*
 * Binds the views of the zoom layout for typed access. inflate builds the layout without letting
 * the inflater attach it, adds it to the parent only when asked, and then hands it to bind. bind
 * looks up each required child by id and fails with a NullPointerException that names the first id
 * it cannot find. The root view must be a RelativeLayout, since bind casts it before building the
 * binding.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivelor.figurinhasanimadas.R;

public final class ZoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView apagar;

  @NonNull
  public final TextView copiar;

  @NonNull
  public final LinearLayout itens;

  @NonNull
  public final TextView mover;

  @NonNull
  public final SimpleDraweeView myImageView;

  private ZoomBinding(@NonNull RelativeLayout rootView, @NonNull TextView apagar,
      @NonNull TextView copiar, @NonNull LinearLayout itens, @NonNull TextView mover,
      @NonNull SimpleDraweeView myImageView) {
    this.rootView = rootView;
    this.apagar = apagar;
    this.copiar = copiar;
    this.itens = itens;
    this.mover = mover;
    this.myImageView = myImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root rather
    // than the parent, so bind receives the right view even when the caller attaches it.
    View root = inflater.inflate(R.layout.zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in the shared variable before searching, so when a null breaks out
    // of the labeled block, id still holds the one that was missing.
    missingId: {
      id = R.id.apagar;
      TextView apagar = ViewBindings.findChildViewById(rootView, id);
      if (apagar == null) {
        break missingId;
      }

      id = R.id.copiar;
      TextView copiar = ViewBindings.findChildViewById(rootView, id);
      if (copiar == null) {
        break missingId;
      }

      id = R.id.itens;
      LinearLayout itens = ViewBindings.findChildViewById(rootView, id);
      if (itens == null) {
        break missingId;
      }

      id = R.id.mover;
      TextView mover = ViewBindings.findChildViewById(rootView, id);
      if (mover == null) {
        break missingId;
      }

      id = R.id.my_image_view;
      SimpleDraweeView myImageView = ViewBindings.findChildViewById(rootView, id);
      if (myImageView == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new ZoomBinding((RelativeLayout) rootView, apagar, copiar, itens, mover, myImageView);
    }
    // getResourceName returns the full package, type and entry name, which makes the exception
    // message point to the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
