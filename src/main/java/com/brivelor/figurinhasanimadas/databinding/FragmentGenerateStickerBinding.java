/*
 * Binds the fragment_generate_sticker layout: a ConstraintLayout root with two required children,
 * a button and a text field, kept as final fields. Inflation always goes through bind, which finds
 * btnCreateSticker and then edtStickerDesc and throws a NullPointerException naming the first one
 * missing.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class FragmentGenerateStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCreateSticker;

  @NonNull
  public final EditText edtStickerDesc;

  private FragmentGenerateStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCreateSticker, @NonNull EditText edtStickerDesc) {
    this.rootView = rootView;
    this.btnCreateSticker = btnCreateSticker;
    this.edtStickerDesc = edtStickerDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenerateStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenerateStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the new root itself. parent only supplies
    // layout parameters and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_generate_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenerateStickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btnCreateSticker is missing, id still holds R.id.btnCreateSticker when the block is left,
    // so that name is reported even if edtStickerDesc is missing too.
    missingId: {
      id = R.id.btnCreateSticker;
      AppCompatButton btnCreateSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateSticker == null) {
        break missingId;
      }

      id = R.id.edtStickerDesc;
      EditText edtStickerDesc = ViewBindings.findChildViewById(rootView, id);
      if (edtStickerDesc == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentGenerateStickerBinding((ConstraintLayout) rootView, btnCreateSticker,
          edtStickerDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
