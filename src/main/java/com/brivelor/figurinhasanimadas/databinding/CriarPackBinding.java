/*
 * Binds the criar_pack layout, exposing sixteen typed views plus a nested
 * ChooseMethodLayoutBinding for an included sub-layout, so screen code needs no lookups of its
 * own. Each inflate overload ends in bind, which looks up every child in a fixed order. On the
 * first missing view it throws a NullPointerException naming that view; otherwise it passes all
 * the results to the private constructor. An instance holds only these references and keeps no
 * other state.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.create.BottomFadingRecyclerView;

public final class CriarPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addToWhatsappButton;

  @NonNull
  public final LinearLayout addt;

  @NonNull
  public final TextView btnContinuePer;

  /**
   * Holds a binding built from the view found under choose_method_layout, not the view itself, so
   * that sub-layout's children are reached through this object.
   */
  @NonNull
  public final ChooseMethodLayoutBinding chooseMethodLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FloatingActionButton createSticker;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView packAuthor;

  @NonNull
  public final TextView packName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout rltv;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final TextView shareT;

  /**
   * Typed as BottomFadingRecyclerView, so the element with ID sticker_list must be that class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BottomFadingRecyclerView stickerList;

  @NonNull
  public final ImageView trayImage;

  /**
   * Bound like the other views, so removing this Guideline from the layout also makes bind throw.
   */
  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private CriarPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addToWhatsappButton, @NonNull LinearLayout addt,
      @NonNull TextView btnContinuePer, @NonNull ChooseMethodLayoutBinding chooseMethodLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull FloatingActionButton createSticker,
      @NonNull ImageView imageView10, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView packAuthor, @NonNull TextView packName, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rltv, @NonNull LinearLayout share, @NonNull TextView shareT,
      @NonNull BottomFadingRecyclerView stickerList, @NonNull ImageView trayImage,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.addToWhatsappButton = addToWhatsappButton;
    this.addt = addt;
    this.btnContinuePer = btnContinuePer;
    this.chooseMethodLayout = chooseMethodLayout;
    this.constraintLayout = constraintLayout;
    this.createSticker = createSticker;
    this.imageView10 = imageView10;
    this.mainLayout = mainLayout;
    this.packAuthor = packAuthor;
    this.packName = packName;
    this.progressBar = progressBar;
    this.rltv = rltv;
    this.share = share;
    this.shareT = shareT;
    this.stickerList = stickerList;
    this.trayImage = trayImage;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CriarPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers with no parent; the result is unattached, and the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CriarPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here; attaching is a separate, conditional
    // step, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.criar_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CriarPackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order below, and the first null jumps past the return to the throw with
    // id still set to that view's ID. Only the earliest missing view is reported, even if several
    // are absent.
    missingId: {
      id = R.id.add_to_whatsapp_button;
      ConstraintLayout addToWhatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWhatsappButton == null) {
        break missingId;
      }

      id = R.id.addt;
      LinearLayout addt = ViewBindings.findChildViewById(rootView, id);
      if (addt == null) {
        break missingId;
      }

      id = R.id.btn_continue_per;
      TextView btnContinuePer = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePer == null) {
        break missingId;
      }

      id = R.id.choose_method_layout;
      // Found as a plain View because the next line wraps it in its own binding. A missing include
      // fails here with this method's message.
      View chooseMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseMethodLayout == null) {
        break missingId;
      }
      // Children of the included layout are resolved inside ChooseMethodLayoutBinding.bind, not by
      // this method, so any failure there comes out of that call.
      ChooseMethodLayoutBinding binding_chooseMethodLayout = ChooseMethodLayoutBinding.bind(chooseMethodLayout);

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.create_sticker;
      FloatingActionButton createSticker = ViewBindings.findChildViewById(rootView, id);
      if (createSticker == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.pack_author;
      TextView packAuthor = ViewBindings.findChildViewById(rootView, id);
      if (packAuthor == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rltv;
      FrameLayout rltv = ViewBindings.findChildViewById(rootView, id);
      if (rltv == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareT;
      TextView shareT = ViewBindings.findChildViewById(rootView, id);
      if (shareT == null) {
        break missingId;
      }

      id = R.id.sticker_list;
      BottomFadingRecyclerView stickerList = ViewBindings.findChildViewById(rootView, id);
      if (stickerList == null) {
        break missingId;
      }

      id = R.id.tray_image;
      ImageView trayImage = ViewBindings.findChildViewById(rootView, id);
      if (trayImage == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Every lookup has passed at this point; the root must be a ConstraintLayout or the cast
      // throws.
      return new CriarPackBinding((ConstraintLayout) rootView, addToWhatsappButton, addt,
          btnContinuePer, binding_chooseMethodLayout, constraintLayout, createSticker, imageView10,
          mainLayout, packAuthor, packName, progressBar, rltv, share, shareT, stickerList, trayImage,
          verticalGuideline);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. For example, a
    // missing tray_image gives a message ending in id/tray_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
