/*
 * Binds the galeria_editar layout to twenty-one typed fields plus its ConstraintLayout root. The
 * inflate overloads build the view tree and hand its root to bind. bind walks twenty-one ids in a
 * fixed order, stops at the first absent one and throws a NullPointerException naming it. One
 * entry is an included sub-layout: its view is found like the others and then wrapped in a
 * RemoveBgOptionLayoutBinding, so its children are reached through that nested binding rather than
 * directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenor.backgroundchanger.view.background.CollageView;
import com.brivelor.figurinhasanimadas.R;

public final class GaleriaEditarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adText;

  @NonNull
  public final LinearLayout addTexto;

  @NonNull
  public final ImageView adimage;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final TextView buttonSave;

  /**
   * Unlike the field of the same name in FragmentStickerResultBinding, this one is a
   * RelativeLayout; code moving between the two layouts must not assume one type.
   */
  @NonNull
  public final RelativeLayout captureLayout;

  /**
   * The assignment in bind casts to CollageView, so it fails if the layout declares another class
   * under this id.
   */
  @NonNull
  public final CollageView collageView;

  @NonNull
  public final LinearLayout cropVideo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final RelativeLayout imageViewContainer;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ConstraintLayout mainLayoutEditor;

  @NonNull
  public final TextView proTxt;

  @NonNull
  public final LinearLayout removeFundo;

  /**
   * Holds a nested binding rather than a view; its own root and children are reached through this
   * object's fields.
   */
  @NonNull
  public final RemoveBgOptionLayoutBinding removeOptionLayout;

  @NonNull
  public final TextView textrmvf;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ImageView wand;

  /**
   * Takes every reference already resolved. The positional arguments in bind's final call must
   * follow this parameter order, since several parameters share a type and a swap would still
   * compile.
   */
  private GaleriaEditarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adText,
      @NonNull LinearLayout addTexto, @NonNull ImageView adimage, @NonNull ImageView backBtn,
      @NonNull FrameLayout bannerAd, @NonNull TextView buttonSave,
      @NonNull RelativeLayout captureLayout, @NonNull CollageView collageView,
      @NonNull LinearLayout cropVideo, @NonNull ImageView imageView, @NonNull ImageView imageView9,
      @NonNull RelativeLayout imageViewContainer, @NonNull LinearLayout linearLayout6,
      @NonNull ConstraintLayout mainLayoutEditor, @NonNull TextView proTxt,
      @NonNull LinearLayout removeFundo, @NonNull RemoveBgOptionLayoutBinding removeOptionLayout,
      @NonNull TextView textrmvf, @NonNull TextView title, @NonNull ConstraintLayout topBar,
      @NonNull ImageView wand) {
    this.rootView = rootView;
    this.adText = adText;
    this.addTexto = addTexto;
    this.adimage = adimage;
    this.backBtn = backBtn;
    this.bannerAd = bannerAd;
    this.buttonSave = buttonSave;
    this.captureLayout = captureLayout;
    this.collageView = collageView;
    this.cropVideo = cropVideo;
    this.imageView = imageView;
    this.imageView9 = imageView9;
    this.imageViewContainer = imageViewContainer;
    this.linearLayout6 = linearLayout6;
    this.mainLayoutEditor = mainLayoutEditor;
    this.proTxt = proTxt;
    this.removeFundo = removeFundo;
    this.removeOptionLayout = removeOptionLayout;
    this.textrmvf = textrmvf;
    this.title = title;
    this.topBar = topBar;
    this.wand = wand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GaleriaEditarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GaleriaEditarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToParent true needs a non-null parent, because the root is
    // added by hand after inflating with attaching turned off.
    View root = inflater.inflate(R.layout.galeria_editar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GaleriaEditarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block and the local String below share the name missingId; Java keeps labels and
    // variables in separate namespaces, so they do not clash.
    missingId: {
      id = R.id.adText;
      TextView adText = ViewBindings.findChildViewById(rootView, id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.addTexto;
      LinearLayout addTexto = ViewBindings.findChildViewById(rootView, id);
      if (addTexto == null) {
        break missingId;
      }

      id = R.id.adimage;
      ImageView adimage = ViewBindings.findChildViewById(rootView, id);
      if (adimage == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bannerAd;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.captureLayout;
      RelativeLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.collageView;
      CollageView collageView = ViewBindings.findChildViewById(rootView, id);
      if (collageView == null) {
        break missingId;
      }

      id = R.id.cropVideo;
      LinearLayout cropVideo = ViewBindings.findChildViewById(rootView, id);
      if (cropVideo == null) {
        break missingId;
      }

      // The field imageView maps to the resource id image_view; the id names, not the field names,
      // must match the layout.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.imageViewContainer;
      RelativeLayout imageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // main_layout_editor is a ConstraintLayout found below the root, so it is a separate view
      // from rootView despite having the same type.
      id = R.id.main_layout_editor;
      ConstraintLayout mainLayoutEditor = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutEditor == null) {
        break missingId;
      }

      id = R.id.pro_txt;
      TextView proTxt = ViewBindings.findChildViewById(rootView, id);
      if (proTxt == null) {
        break missingId;
      }

      id = R.id.removeFundo;
      LinearLayout removeFundo = ViewBindings.findChildViewById(rootView, id);
      if (removeFundo == null) {
        break missingId;
      }

      id = R.id.remove_option_layout;
      // Typed only as View because the view is passed as is to RemoveBgOptionLayoutBinding.bind
      // rather than stored directly.
      View removeOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeOptionLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here instead of reaching the error
      // path below; id still holds R.id.remove_option_layout until the next assignment.
      RemoveBgOptionLayoutBinding binding_removeOptionLayout = RemoveBgOptionLayoutBinding.bind(removeOptionLayout);

      id = R.id.textrmvf;
      TextView textrmvf = ViewBindings.findChildViewById(rootView, id);
      if (textrmvf == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.wand;
      ImageView wand = ViewBindings.findChildViewById(rootView, id);
      if (wand == null) {
        break missingId;
      }

      // Twenty-two arguments in constructor order, with the nested binding passed in place of the
      // raw included view.
      return new GaleriaEditarBinding((ConstraintLayout) rootView, adText, addTexto, adimage,
          backBtn, bannerAd, buttonSave, captureLayout, collageView, cropVideo, imageView,
          imageView9, imageViewContainer, linearLayout6, mainLayoutEditor, proTxt, removeFundo,
          binding_removeOptionLayout, textrmvf, title, topBar, wand);
    }
    // Reached only by a break, so id names the first missing view, e.g. R.id.cropVideo if every
    // earlier lookup succeeded and that one failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
