/*
 * Binds thirteen child views of the frag_comu layout, under a RelativeLayout root, to typed final
 * fields. They include a RecyclerView, a NestedScrollView, a LottieAnimationView from the Lottie
 * library, two FrameLayouts and several text and image views. The inflate overloads create the
 * root and pass it to bind, or bind can take an existing root directly. bind searches in a fixed
 * order from NovoPack to txtTitle and returns an object only when all thirteen views are present.
 * A missing view aborts binding with an exception naming that view's resource id.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;

public final class FragComuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name matches its id, R.id.NovoPack, exactly, capital letter included.
   */
  @NonNull
  public final FrameLayout NovoPack;

  @NonNull
  public final LottieAnimationView animationViewEmptyBox;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ConstraintLayout clMainStickerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgCrownView;

  /**
   * Declared as RelativeLayout, so the view with id loading must be a RelativeLayout or a subclass
   * of it for bind to succeed.
   */
  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noStickersMsg;

  @NonNull
  public final LinearLayout noStickersPacks;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtGenerateSticker;

  @NonNull
  public final TextView txtTitle;

  /**
   * bind supplies the arguments in the same order as the fields, and Java checks only their types.
   * So swapping two arguments of the same type, such as imageView and imgCrownView, would still
   * compile but bind the wrong views.
   */
  private FragComuBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout NovoPack,
      @NonNull LottieAnimationView animationViewEmptyBox, @NonNull FrameLayout bannerContainer,
      @NonNull ConstraintLayout clMainStickerView, @NonNull ImageView imageView,
      @NonNull ImageView imgCrownView, @NonNull RelativeLayout loading,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noStickersMsg,
      @NonNull LinearLayout noStickersPacks, @NonNull RecyclerView recyclerView,
      @NonNull TextView txtGenerateSticker, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.NovoPack = NovoPack;
    this.animationViewEmptyBox = animationViewEmptyBox;
    this.bannerContainer = bannerContainer;
    this.clMainStickerView = clMainStickerView;
    this.imageView = imageView;
    this.imgCrownView = imgCrownView;
    this.loading = loading;
    this.nestedScrollView = nestedScrollView;
    this.noStickersMsg = noStickersMsg;
    this.noStickersPacks = noStickersPacks;
    this.recyclerView = recyclerView;
    this.txtGenerateSticker = txtGenerateSticker;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, not the NestedScrollView or any other child.
    return rootView;
  }

  @NonNull
  public static FragComuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragComuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.frag_comu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView is called on
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragComuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.NovoPack;
      // Lookups run in declaration order, so if NovoPack and txtTitle are both absent, only
      // NovoPack is reported.
      FrameLayout NovoPack = ViewBindings.findChildViewById(rootView, id);
      if (NovoPack == null) {
        break missingId;
      }

      id = R.id.animation_view_empty_box;
      // The generic result is cast to LottieAnimationView, so a plain view with this id throws
      // ClassCastException rather than reaching the missing-view path.
      LottieAnimationView animationViewEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (animationViewEmptyBox == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.clMainStickerView;
      ConstraintLayout clMainStickerView = ViewBindings.findChildViewById(rootView, id);
      if (clMainStickerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgCrownView;
      ImageView imgCrownView = ViewBindings.findChildViewById(rootView, id);
      if (imgCrownView == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_stickers_msg;
      TextView noStickersMsg = ViewBindings.findChildViewById(rootView, id);
      if (noStickersMsg == null) {
        break missingId;
      }

      id = R.id.no_stickers_packs;
      LinearLayout noStickersPacks = ViewBindings.findChildViewById(rootView, id);
      if (noStickersPacks == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView found here is only stored; this class sets no adapter or layout manager
      // on it.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtGenerateSticker;
      TextView txtGenerateSticker = ViewBindings.findChildViewById(rootView, id);
      if (txtGenerateSticker == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new FragComuBinding((RelativeLayout) rootView, NovoPack, animationViewEmptyBox,
          bannerContainer, clMainStickerView, imageView, imgCrownView, loading, nestedScrollView,
          noStickersMsg, noStickersPacks, recyclerView, txtGenerateSticker, txtTitle);
    }
    // Reached only by a break, with id left at the failing lookup. For example, when recyclerView
    // is missing, the ten earlier lookups have succeeded and the message names the recyclerView
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that want to handle a missing view catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
