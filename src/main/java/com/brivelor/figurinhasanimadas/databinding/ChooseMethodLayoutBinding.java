/*
 * Binds the choose_method_layout screen to typed final fields: a back button, a continue button, a
 * template ad view, pack name and title text, and several option rows. Each option row is a
 * ConstraintLayout with its own text and tick image. inflate builds R.layout.choose_method_layout
 * and passes the root to bind, or a caller binds an existing root directly. bind checks twenty-two
 * required children in a fixed order and constructs the binding only when every one is present.
 * Otherwise the first absent id is reported in a NullPointerException, so a layout edit that drops
 * or renames any of these ids breaks this class at runtime.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

/**
 * Every field is final and set once by the private constructor, so a binding always describes one
 * inflated tree and is never re-pointed at another.
 */
public final class ChooseMethodLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView continueImportBtn;

  /**
   * This TemplateView comes from the native ad templates library and is looked up like any other
   * child, so the layout must declare it with id frameLayout_ad or binding fails.
   */
  @NonNull
  public final TemplateView frameLayoutAd;

  @NonNull
  public final TextView galleryImpTxt;

  @NonNull
  public final ConstraintLayout galleryImport;

  @NonNull
  public final ImageView galleryImportTick;

  @NonNull
  public final ConstraintLayout gifsOnline;

  @NonNull
  public final TextView gifsOnlineTxt;

  /**
   * Named after its layout id linearLayout12 and required like the other rows, even though nothing
   * here reads it.
   */
  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final ConstraintLayout multiplas;

  @NonNull
  public final ImageView multiplasTick;

  @NonNull
  public final TextView multiplasTxt;

  @NonNull
  public final ImageView onlineGifTick;

  @NonNull
  public final TextView packName;

  @NonNull
  public final ConstraintLayout sotexto;

  @NonNull
  public final ImageView sotextoTick;

  @NonNull
  public final TextView sotextoTxt;

  /**
   * Bound from the id text, separate from packName; both are required TextViews.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final ConstraintLayout vgalleryImport;

  @NonNull
  public final ImageView vgalleryImportTick;

  @NonNull
  public final TextView vgalleryTxt;

  /**
   * Takes the root plus twenty-two children in the same order bind finds them. Adding a view to
   * the layout means adding a field, a parameter here, a lookup in bind and an argument to the
   * constructor call, all in matching order.
   */
  private ChooseMethodLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView continueImportBtn,
      @NonNull TemplateView frameLayoutAd, @NonNull TextView galleryImpTxt,
      @NonNull ConstraintLayout galleryImport, @NonNull ImageView galleryImportTick,
      @NonNull ConstraintLayout gifsOnline, @NonNull TextView gifsOnlineTxt,
      @NonNull LinearLayout linearLayout12, @NonNull ConstraintLayout multiplas,
      @NonNull ImageView multiplasTick, @NonNull TextView multiplasTxt,
      @NonNull ImageView onlineGifTick, @NonNull TextView packName,
      @NonNull ConstraintLayout sotexto, @NonNull ImageView sotextoTick,
      @NonNull TextView sotextoTxt, @NonNull TextView text,
      @NonNull ConstraintLayout vgalleryImport, @NonNull ImageView vgalleryImportTick,
      @NonNull TextView vgalleryTxt) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.constraintLayout = constraintLayout;
    this.continueImportBtn = continueImportBtn;
    this.frameLayoutAd = frameLayoutAd;
    this.galleryImpTxt = galleryImpTxt;
    this.galleryImport = galleryImport;
    this.galleryImportTick = galleryImportTick;
    this.gifsOnline = gifsOnline;
    this.gifsOnlineTxt = gifsOnlineTxt;
    this.linearLayout12 = linearLayout12;
    this.multiplas = multiplas;
    this.multiplasTick = multiplasTick;
    this.multiplasTxt = multiplasTxt;
    this.onlineGifTick = onlineGifTick;
    this.packName = packName;
    this.sotexto = sotexto;
    this.sotextoTick = sotextoTick;
    this.sotextoTxt = sotextoTxt;
    this.text = text;
    this.vgalleryImport = vgalleryImport;
    this.vgalleryImportTick = vgalleryImportTick;
    this.vgalleryTxt = vgalleryTxt;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout, the view a caller attaches or sets as
   * content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling inflate with a null parent and no attaching; the root then gets no layout
   * parameters from a container.
   */
  @NonNull
  public static ChooseMethodLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the parent only shapes the root's layout parameters. The
   * explicit addView then attaches it when asked, and with attachToParent true the parent must not
   * be null.
   */
  @NonNull
  public static ChooseMethodLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_method_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run strictly in the order listed, and each assigns id before searching. When a lookup
   * returns null, the break leaves id pointing at that exact view, and views further down are
   * never searched.
   */
  @NonNull
  public static ChooseMethodLayoutBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing one can be reported.
    int id;
    // The labelled block gives one exit for every missing view: the success path returns from
    // inside it, so falling out of the block always means failure.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.continue_import_btn;
      TextView continueImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueImportBtn == null) {
        break missingId;
      }

      id = R.id.frameLayout_ad;
      TemplateView frameLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAd == null) {
        break missingId;
      }

      id = R.id.gallery_imp_txt;
      TextView galleryImpTxt = ViewBindings.findChildViewById(rootView, id);
      if (galleryImpTxt == null) {
        break missingId;
      }

      id = R.id.gallery_import;
      ConstraintLayout galleryImport = ViewBindings.findChildViewById(rootView, id);
      if (galleryImport == null) {
        break missingId;
      }

      id = R.id.gallery_import_tick;
      ImageView galleryImportTick = ViewBindings.findChildViewById(rootView, id);
      if (galleryImportTick == null) {
        break missingId;
      }

      id = R.id.gifs_online;
      ConstraintLayout gifsOnline = ViewBindings.findChildViewById(rootView, id);
      if (gifsOnline == null) {
        break missingId;
      }

      id = R.id.gifs_online_txt;
      TextView gifsOnlineTxt = ViewBindings.findChildViewById(rootView, id);
      if (gifsOnlineTxt == null) {
        break missingId;
      }

      // The lookup is typed as LinearLayout, so the view with this id must be a LinearLayout or a
      // subclass; a different type fails in the assignment instead of returning null.
      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.multiplas;
      ConstraintLayout multiplas = ViewBindings.findChildViewById(rootView, id);
      if (multiplas == null) {
        break missingId;
      }

      id = R.id.multiplas_tick;
      ImageView multiplasTick = ViewBindings.findChildViewById(rootView, id);
      if (multiplasTick == null) {
        break missingId;
      }

      id = R.id.multiplas_txt;
      TextView multiplasTxt = ViewBindings.findChildViewById(rootView, id);
      if (multiplasTxt == null) {
        break missingId;
      }

      id = R.id.online_gif_tick;
      ImageView onlineGifTick = ViewBindings.findChildViewById(rootView, id);
      if (onlineGifTick == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.sotexto;
      ConstraintLayout sotexto = ViewBindings.findChildViewById(rootView, id);
      if (sotexto == null) {
        break missingId;
      }

      id = R.id.sotexto_tick;
      ImageView sotextoTick = ViewBindings.findChildViewById(rootView, id);
      if (sotextoTick == null) {
        break missingId;
      }

      id = R.id.sotexto_txt;
      TextView sotextoTxt = ViewBindings.findChildViewById(rootView, id);
      if (sotextoTxt == null) {
        break missingId;
      }

      // The lookup for the plain id text follows the same rule as the rest: absent means a
      // NullPointerException naming that id.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vgallery_import;
      ConstraintLayout vgalleryImport = ViewBindings.findChildViewById(rootView, id);
      if (vgalleryImport == null) {
        break missingId;
      }

      id = R.id.vgallery_import_tick;
      ImageView vgalleryImportTick = ViewBindings.findChildViewById(rootView, id);
      if (vgalleryImportTick == null) {
        break missingId;
      }

      id = R.id.vgallery_txt;
      TextView vgalleryTxt = ViewBindings.findChildViewById(rootView, id);
      if (vgalleryTxt == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups pass, so a root of the
      // wrong type throws ClassCastException rather than the missing-view error.
      return new ChooseMethodLayoutBinding((ConstraintLayout) rootView, backBtn, constraintLayout,
          continueImportBtn, frameLayoutAd, galleryImpTxt, galleryImport, galleryImportTick,
          gifsOnline, gifsOnlineTxt, linearLayout12, multiplas, multiplasTick, multiplasTxt,
          onlineGifTick, packName, sotexto, sotextoTick, sotextoTxt, text, vgalleryImport,
          vgalleryImportTick, vgalleryTxt);
    }
    // Turns the numeric id into its resource name for the message. For example, if gallery_import
    // is absent, the first five lookups succeed, id is R.id.gallery_import when the break runs,
    // and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
