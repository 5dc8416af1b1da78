/*
 * Binds the activity_stickers_type layout to sixteen public view fields and a private root, with
 * the usual inflate and bind entry points. inflate builds the view tree and delegates to bind.
 * bind checks fifteen child ids in turn and either constructs the binding or throws, naming the
 * first missing id. The root appears twice: once as the private rootView returned by getRoot, and
 * once as the public root field. Both hold the same ConstraintLayout.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

public final class ActivityStickersTypeBinding implements ViewBinding {
  /**
   * Private handle on the root returned by getRoot; the public root field refers to this same
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView animatedTick;

  @NonNull
  public final TextView animatedTxt;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout btnOptionAnimated;

  @NonNull
  public final ConstraintLayout btnOptionStatic;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout customDialogLayoutDesignUserInput;

  @NonNull
  public final TemplateView frameLayout;

  /**
   * A Guideline only positions the views constrained to it and draws nothing; changing its guide
   * values at runtime shifts every view attached to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView proTxt;

  /**
   * Not looked up by id: bind fills it with rootView itself, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView staticTick;

  @NonNull
  public final TextView staticTxt;

  @NonNull
  public final TextView tcriar;

  @NonNull
  public final TextView text;

  /**
   * Parameter order must match the argument list in bind exactly. Many parameters share a type, so
   * a swap would still compile but would wire the wrong views to the fields.
   */
  private ActivityStickersTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView animatedTick, @NonNull TextView animatedTxt, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout btnOptionAnimated, @NonNull ConstraintLayout btnOptionStatic,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull LinearLayout customDialogLayoutDesignUserInput, @NonNull TemplateView frameLayout,
      @NonNull Guideline guideline, @NonNull TextView packName, @NonNull TextView proTxt,
      @NonNull ConstraintLayout root, @NonNull ImageView staticTick, @NonNull TextView staticTxt,
      @NonNull TextView tcriar, @NonNull TextView text) {
    this.rootView = rootView;
    this.animatedTick = animatedTick;
    this.animatedTxt = animatedTxt;
    this.backBtn = backBtn;
    this.btnOptionAnimated = btnOptionAnimated;
    this.btnOptionStatic = btnOptionStatic;
    this.constraintLayout = constraintLayout;
    this.customDialogLayoutDesignUserInput = customDialogLayoutDesignUserInput;
    this.frameLayout = frameLayout;
    this.guideline = guideline;
    this.packName = packName;
    this.proTxt = proTxt;
    this.root = root;
    this.staticTick = staticTick;
    this.staticTxt = staticTxt;
    this.tcriar = tcriar;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStickersTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent-derived layout params; it must be added to a
    // container or set as content afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStickersTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater turn the root's layout attributes
    // into proper layout params, while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.activity_stickers_type, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStickersTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the first id, in this listed
    // order, that found no view.
    missingId: {
      id = R.id.animated_tick;
      ImageView animatedTick = ViewBindings.findChildViewById(rootView, id);
      if (animatedTick == null) {
        break missingId;
      }

      id = R.id.animated_txt;
      TextView animatedTxt = ViewBindings.findChildViewById(rootView, id);
      if (animatedTxt == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_option_animated;
      ConstraintLayout btnOptionAnimated = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionAnimated == null) {
        break missingId;
      }

      id = R.id.btn_option_static;
      ConstraintLayout btnOptionStatic = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionStatic == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.custom_dialog_layout_design_user_input;
      LinearLayout customDialogLayoutDesignUserInput = ViewBindings.findChildViewById(rootView, id);
      if (customDialogLayoutDesignUserInput == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      TemplateView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      // As with every other child here, a missing guideline aborts the whole bind even though it
      // draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pro_txt;
      TextView proTxt = ViewBindings.findChildViewById(rootView, id);
      if (proTxt == null) {
        break missingId;
      }

      // The root is taken by casting rootView rather than by an id lookup, so no break can follow.
      // id still holds R.id.pro_txt at this point, which is harmless because proTxt was already
      // found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.static_tick;
      ImageView staticTick = ViewBindings.findChildViewById(rootView, id);
      if (staticTick == null) {
        break missingId;
      }

      id = R.id.static_txt;
      TextView staticTxt = ViewBindings.findChildViewById(rootView, id);
      if (staticTxt == null) {
        break missingId;
      }

      id = R.id.tcriar;
      TextView tcriar = ViewBindings.findChildViewById(rootView, id);
      if (tcriar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView and root receive the same cast object here. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityStickersTypeBinding((ConstraintLayout) rootView, animatedTick, animatedTxt,
          backBtn, btnOptionAnimated, btnOptionStatic, constraintLayout,
          customDialogLayoutDesignUserInput, frameLayout, guideline, packName, proTxt, root,
          staticTick, staticTxt, tcriar, text);
    }
    // getResourceName gives "package:type/entry", so a missing pack_name view reports
    // "com.brivelor.figurinhasanimadas:id/pack_name" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so callers never see a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
