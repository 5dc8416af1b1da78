/*
 * Collects the views of the frag_criar layout into typed final fields, so callers reach each child
 * without calling findViewById themselves. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up eleven child IDs in a fixed order and creates the object only
 * when every one is found. The first ID that cannot be found stops the lookups and is reported by
 * name in a NullPointerException. Fields are set once in the private constructor and never
 * reassigned, so an instance can only be obtained through bind or inflate.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.CircularProgressBar;

public final class FragCriarBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once constructed, because bind returns only after every
   * lookup succeeded. Field names follow the layout IDs, e.g. NovoPack for R.id.NovoPack and
   * createPack for R.id.create_pack.
   */
  @NonNull
  public final FrameLayout NovoPack;

  @NonNull
  public final LottieAnimationView animationViewEmptyBox;

  @NonNull
  public final ChooserView chooser;

  @NonNull
  public final CircularProgressBar circularProgressIndicator;

  @NonNull
  public final LinearLayout createPack;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final FrameLayout mainCriarContent;

  @NonNull
  public final LinearLayout noStickerspacksIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rltv;

  private FragCriarBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout NovoPack,
      @NonNull LottieAnimationView animationViewEmptyBox, @NonNull ChooserView chooser,
      @NonNull CircularProgressBar circularProgressIndicator, @NonNull LinearLayout createPack,
      @NonNull RelativeLayout loading, @NonNull FrameLayout mainCriarContent,
      @NonNull LinearLayout noStickerspacksIcon, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout rltv) {
    this.rootView = rootView;
    this.NovoPack = NovoPack;
    this.animationViewEmptyBox = animationViewEmptyBox;
    this.chooser = chooser;
    this.circularProgressIndicator = circularProgressIndicator;
    this.createPack = createPack;
    this.loading = loading;
    this.mainCriarContent = mainCriarContent;
    this.noStickerspacksIcon = noStickerspacksIcon;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rltv = rltv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root gets no layout parameters from a parent
   * and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragCriarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCriarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout
    // parameters are resolved against it, and attaching is done by hand below. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.frag_criar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCriarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one error path. id always holds the ID of
    // the failed lookup, because it is assigned just before each search.
    missingId: {
      id = R.id.NovoPack;
      // Children are searched beneath rootView; a null result means no view with that ID was found
      // there.
      FrameLayout NovoPack = ViewBindings.findChildViewById(rootView, id);
      if (NovoPack == null) {
        break missingId;
      }

      id = R.id.animation_view_empty_box;
      LottieAnimationView animationViewEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (animationViewEmptyBox == null) {
        break missingId;
      }

      id = R.id.chooser;
      ChooserView chooser = ViewBindings.findChildViewById(rootView, id);
      if (chooser == null) {
        break missingId;
      }

      id = R.id.circularProgressIndicator;
      CircularProgressBar circularProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressIndicator == null) {
        break missingId;
      }

      id = R.id.create_pack;
      LinearLayout createPack = ViewBindings.findChildViewById(rootView, id);
      if (createPack == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_criar_content;
      FrameLayout mainCriarContent = ViewBindings.findChildViewById(rootView, id);
      if (mainCriarContent == null) {
        break missingId;
      }

      id = R.id.no_stickerspacks_icon;
      LinearLayout noStickerspacksIcon = ViewBindings.findChildViewById(rootView, id);
      if (noStickerspacksIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rltv;
      FrameLayout rltv = ViewBindings.findChildViewById(rootView, id);
      if (rltv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new FragCriarBinding((ConstraintLayout) rootView, NovoPack, animationViewEmptyBox,
          chooser, circularProgressIndicator, createPack, loading, mainCriarContent,
          noStickerspacksIcon, progressBar, recyclerView, rltv);
    }
    // getResourceName gives the full package:type/entry form of the ID. Lookups run in declaration
    // order, so if both chooser and loading were absent, the message would name chooser only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
