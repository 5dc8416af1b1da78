/*
 * Binds the remove_background layout, rooted at a ConstraintLayout, to ten typed children: image
 * buttons, layout containers, an image, a text view and a WebView. inflate builds the view tree
 * from R.layout.remove_background and hands its top to bind. bind finds each child by id in the
 * order of the field list and only then calls the private constructor. A missing child stops bind
 * with a NullPointerException naming it, so every public field is non-null once an instance
 * exists.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class RemoveBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final ImageButton fitBtn;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ImageButton redoBtn;

  @NonNull
  public final ImageButton resetBtn;

  @NonNull
  public final LinearLayout splash;

  /**
   * Found by id among the root's descendants, so it is a different ConstraintLayout from the one
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ImageButton undoBtn;

  /**
   * Bound only as a reference; bind sets no settings or content on the WebView.
   */
  @NonNull
  public final WebView webView1;

  /**
   * Takes the root plus ten views. Four of them are ImageButton, so the argument order must match
   * the field names, since a swap among them would still compile.
   */
  private RemoveBackgroundBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView buttonSave, @NonNull ImageButton fitBtn,
      @NonNull LinearLayout linearLayout5, @NonNull ImageButton redoBtn,
      @NonNull ImageButton resetBtn, @NonNull LinearLayout splash,
      @NonNull ConstraintLayout topBar, @NonNull ImageButton undoBtn, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buttonSave = buttonSave;
    this.fitBtn = fitBtn;
    this.linearLayout5 = linearLayout5;
    this.redoBtn = redoBtn;
    this.resetBtn = resetBtn;
    this.splash = splash;
    this.topBar = topBar;
    this.undoBtn = undoBtn;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created with no parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes root the layout's own top, which bind casts to
    // ConstraintLayout. A caller asking to attach must pass a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.remove_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveBackgroundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With ten lookups, a layout that lacks several ids reports only the earliest in this order.
    // Missing both fitBtn and webView1 yields an error for fitBtn, and the search stops there.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.fitBtn;
      ImageButton fitBtn = ViewBindings.findChildViewById(rootView, id);
      if (fitBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.redoBtn;
      ImageButton redoBtn = ViewBindings.findChildViewById(rootView, id);
      if (redoBtn == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      ImageButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.splash;
      LinearLayout splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.undoBtn;
      ImageButton undoBtn = ViewBindings.findChildViewById(rootView, id);
      if (undoBtn == null) {
        break missingId;
      }

      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast throws ClassCastException if
      // the layout's top is not a ConstraintLayout.
      return new RemoveBackgroundBinding((ConstraintLayout) rootView, backBtn, buttonSave, fitBtn,
          linearLayout5, redoBtn, resetBtn, splash, topBar, undoBtn, webView1);
    }
    // getResourceName yields e.g. "com.brivelor.figurinhasanimadas:id/webView1", so the message names
    // the exact entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
