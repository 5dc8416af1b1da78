/*
 * Binds the activity_erase layout, a ConstraintLayout root holding bars, an image area, seek bars,
 * and tool buttons with matching LinearLayout containers, to one final field per view. The inflate
 * overloads build the view tree and pass it to bind. bind walks the ids in a fixed order and stops
 * at the first missing one, throwing with its resource name; otherwise it hands every view to the
 * private constructor. The root is held twice, as the private rootView behind getRoot and as the
 * public mainLayOut field.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.editing.manual.view.BrushView;
import com.brivelor.figurinhasanimadas.ui.editing.manual.view.SeekBarCompat;
import com.brivelor.figurinhasanimadas.ui.editing.manual.view.TouchImageView;

public final class ActivityEraseBinding implements ViewBinding {
  /**
   * Same object as mainLayOut; exposed only through getRoot as the ViewBinding root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomBar1;

  /**
   * Typed as the app's own view classes, so the layout must declare this id with this class or a
   * subclass, or bind fails on the cast.
   */
  @NonNull
  public final BrushView brushContainingView;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final TouchImageView drawingImageView;

  @NonNull
  public final ImageButton eraseBtn;

  @NonNull
  public final LinearLayout eraseContainer;

  @NonNull
  public final ImageButton fitBtn;

  @NonNull
  public final LinearLayout fitContainer;

  @NonNull
  public final RelativeLayout imageViewContainer;

  @NonNull
  public final ImageButton lassoBtn;

  @NonNull
  public final LinearLayout lassoContainer;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * Not a separate child: bind stores the root itself here, so mainLayOut and getRoot() name the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainLayOut;

  @NonNull
  public final SeekBarCompat offsetSeekBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton redoBtn;

  @NonNull
  public final LinearLayout redoContainer;

  @NonNull
  public final ImageButton resetBtn;

  @NonNull
  public final LinearLayout resetContainer;

  @NonNull
  public final ImageButton restoreBtn;

  @NonNull
  public final LinearLayout restoreContainer;

  @NonNull
  public final ImageButton softEdge;

  @NonNull
  public final LinearLayout softEdgeContainer;

  @NonNull
  public final ImageButton targetAreaBtn;

  @NonNull
  public final LinearLayout targetAreaContainer;

  @NonNull
  public final TextView threshold;

  @NonNull
  public final SeekBarCompat thresholdSeekBar;

  @NonNull
  public final LinearLayout thresholdcontainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ImageButton undoBtn;

  @NonNull
  public final LinearLayout undoContainer;

  @NonNull
  public final RelativeLayout widthLayout;

  @NonNull
  public final SeekBarCompat widthSeekBar;

  @NonNull
  public final LinearLayout widthcontainer;

  @NonNull
  public final ImageButton zoomBtn;

  @NonNull
  public final LinearLayout zoomContainer;

  /**
   * Parameters follow field declaration order, and bind passes its values in that same order.
   * Adding or removing a view means changing the field, this parameter list, the assignment and
   * the bind call together, keeping positions aligned.
   */
  private ActivityEraseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull FrameLayout bannerAd, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout bottomBar1, @NonNull BrushView brushContainingView,
      @NonNull TextView buttonSave, @NonNull TouchImageView drawingImageView,
      @NonNull ImageButton eraseBtn, @NonNull LinearLayout eraseContainer,
      @NonNull ImageButton fitBtn, @NonNull LinearLayout fitContainer,
      @NonNull RelativeLayout imageViewContainer, @NonNull ImageButton lassoBtn,
      @NonNull LinearLayout lassoContainer, @NonNull LinearLayout linearLayout5,
      @NonNull ConstraintLayout mainLayOut, @NonNull SeekBarCompat offsetSeekBar,
      @NonNull ProgressBar progressBar, @NonNull ImageButton redoBtn,
      @NonNull LinearLayout redoContainer, @NonNull ImageButton resetBtn,
      @NonNull LinearLayout resetContainer, @NonNull ImageButton restoreBtn,
      @NonNull LinearLayout restoreContainer, @NonNull ImageButton softEdge,
      @NonNull LinearLayout softEdgeContainer, @NonNull ImageButton targetAreaBtn,
      @NonNull LinearLayout targetAreaContainer, @NonNull TextView threshold,
      @NonNull SeekBarCompat thresholdSeekBar, @NonNull LinearLayout thresholdcontainer,
      @NonNull ConstraintLayout topBar, @NonNull ImageButton undoBtn,
      @NonNull LinearLayout undoContainer, @NonNull RelativeLayout widthLayout,
      @NonNull SeekBarCompat widthSeekBar, @NonNull LinearLayout widthcontainer,
      @NonNull ImageButton zoomBtn, @NonNull LinearLayout zoomContainer) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bannerAd = bannerAd;
    this.bottomBar = bottomBar;
    this.bottomBar1 = bottomBar1;
    this.brushContainingView = brushContainingView;
    this.buttonSave = buttonSave;
    this.drawingImageView = drawingImageView;
    this.eraseBtn = eraseBtn;
    this.eraseContainer = eraseContainer;
    this.fitBtn = fitBtn;
    this.fitContainer = fitContainer;
    this.imageViewContainer = imageViewContainer;
    this.lassoBtn = lassoBtn;
    this.lassoContainer = lassoContainer;
    this.linearLayout5 = linearLayout5;
    this.mainLayOut = mainLayOut;
    this.offsetSeekBar = offsetSeekBar;
    this.progressBar = progressBar;
    this.redoBtn = redoBtn;
    this.redoContainer = redoContainer;
    this.resetBtn = resetBtn;
    this.resetContainer = resetContainer;
    this.restoreBtn = restoreBtn;
    this.restoreContainer = restoreContainer;
    this.softEdge = softEdge;
    this.softEdgeContainer = softEdgeContainer;
    this.targetAreaBtn = targetAreaBtn;
    this.targetAreaContainer = targetAreaContainer;
    this.threshold = threshold;
    this.thresholdSeekBar = thresholdSeekBar;
    this.thresholdcontainer = thresholdcontainer;
    this.topBar = topBar;
    this.undoBtn = undoBtn;
    this.undoContainer = undoContainer;
    this.widthLayout = widthLayout;
    this.widthSeekBar = widthSeekBar;
    this.widthcontainer = widthcontainer;
    this.zoomBtn = zoomBtn;
    this.zoomContainer = zoomContainer;
  }

  /**
   * Returns the object bind received, so it is identical to the inflated root and to mainLayOut.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, root-level layout params from the layout file are not applied and the view is
   * not attached.
   */
  @NonNull
  public static ActivityEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout params; inflate never attaches. When
   * attachToParent is true the parent must be non-null, since addView is called on it directly
   * after inflation.
   */
  @NonNull
  public static ActivityEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, so when several ids are absent only the first one in this
   * order is named. rootView must be a ConstraintLayout. It is cast at mainLayOut, after the first
   * fifteen lookups, so a wrong root type throws ClassCastException unless an earlier id is
   * already missing.
   */
  @NonNull
  public static ActivityEraseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomBar1;
      LinearLayout bottomBar1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar1 == null) {
        break missingId;
      }

      id = R.id.brushContainingView;
      // The declared type decides the checked cast, so a view with this id that is not a BrushView
      // throws ClassCastException on this line.
      BrushView brushContainingView = ViewBindings.findChildViewById(rootView, id);
      if (brushContainingView == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      TextView buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.drawingImageView;
      TouchImageView drawingImageView = ViewBindings.findChildViewById(rootView, id);
      if (drawingImageView == null) {
        break missingId;
      }

      id = R.id.eraseBtn;
      ImageButton eraseBtn = ViewBindings.findChildViewById(rootView, id);
      if (eraseBtn == null) {
        break missingId;
      }

      // Ids keep the layout's own spelling, so here R.id.erase_container feeds the field
      // eraseContainer. The camelCase and snake_case forms must stay matched to the layout when
      // either is renamed.
      id = R.id.erase_container;
      LinearLayout eraseContainer = ViewBindings.findChildViewById(rootView, id);
      if (eraseContainer == null) {
        break missingId;
      }

      id = R.id.fitBtn;
      ImageButton fitBtn = ViewBindings.findChildViewById(rootView, id);
      if (fitBtn == null) {
        break missingId;
      }

      id = R.id.fit_container;
      LinearLayout fitContainer = ViewBindings.findChildViewById(rootView, id);
      if (fitContainer == null) {
        break missingId;
      }

      id = R.id.imageViewContainer;
      RelativeLayout imageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContainer == null) {
        break missingId;
      }

      id = R.id.lassoBtn;
      ImageButton lassoBtn = ViewBindings.findChildViewById(rootView, id);
      if (lassoBtn == null) {
        break missingId;
      }

      id = R.id.lasso_container;
      LinearLayout lassoContainer = ViewBindings.findChildViewById(rootView, id);
      if (lassoContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // The root serves as mainLayOut and is taken straight from rootView. findChildViewById
      // searches only the root's descendants and would not return the root itself. No null check
      // is needed, as rootView is non-null.
      ConstraintLayout mainLayOut = (ConstraintLayout) rootView;

      id = R.id.offsetSeekBar;
      SeekBarCompat offsetSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (offsetSeekBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.redoBtn;
      ImageButton redoBtn = ViewBindings.findChildViewById(rootView, id);
      if (redoBtn == null) {
        break missingId;
      }

      id = R.id.redo_container;
      LinearLayout redoContainer = ViewBindings.findChildViewById(rootView, id);
      if (redoContainer == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      ImageButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.reset_container;
      LinearLayout resetContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetContainer == null) {
        break missingId;
      }

      id = R.id.restoreBtn;
      ImageButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.restore_container;
      LinearLayout restoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (restoreContainer == null) {
        break missingId;
      }

      id = R.id.softEdge;
      ImageButton softEdge = ViewBindings.findChildViewById(rootView, id);
      if (softEdge == null) {
        break missingId;
      }

      id = R.id.softEdge_container;
      LinearLayout softEdgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (softEdgeContainer == null) {
        break missingId;
      }

      id = R.id.targetAreaBtn;
      ImageButton targetAreaBtn = ViewBindings.findChildViewById(rootView, id);
      if (targetAreaBtn == null) {
        break missingId;
      }

      id = R.id.targetArea_container;
      LinearLayout targetAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetAreaContainer == null) {
        break missingId;
      }

      id = R.id.threshold;
      TextView threshold = ViewBindings.findChildViewById(rootView, id);
      if (threshold == null) {
        break missingId;
      }

      // offsetSeekBar, thresholdSeekBar and widthSeekBar share the type SeekBarCompat. Swapping
      // their ids in the layout would still bind without error, so only the ids decide which bar
      // each field gets.
      id = R.id.thresholdSeekBar;
      SeekBarCompat thresholdSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (thresholdSeekBar == null) {
        break missingId;
      }

      id = R.id.thresholdcontainer;
      LinearLayout thresholdcontainer = ViewBindings.findChildViewById(rootView, id);
      if (thresholdcontainer == null) {
        break missingId;
      }

      // A nested ConstraintLayout distinct from the root, found by id like the other children.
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

      id = R.id.undo_container;
      LinearLayout undoContainer = ViewBindings.findChildViewById(rootView, id);
      if (undoContainer == null) {
        break missingId;
      }

      id = R.id.widthLayout;
      RelativeLayout widthLayout = ViewBindings.findChildViewById(rootView, id);
      if (widthLayout == null) {
        break missingId;
      }

      id = R.id.widthSeekBar;
      SeekBarCompat widthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (widthSeekBar == null) {
        break missingId;
      }

      id = R.id.widthcontainer;
      LinearLayout widthcontainer = ViewBindings.findChildViewById(rootView, id);
      if (widthcontainer == null) {
        break missingId;
      }

      id = R.id.zoomBtn;
      ImageButton zoomBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoomBtn == null) {
        break missingId;
      }

      id = R.id.zoom_container;
      LinearLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here; the result is the same object already stored as
      // mainLayOut.
      return new ActivityEraseBinding((ConstraintLayout) rootView, backBtn, bannerAd, bottomBar,
          bottomBar1, brushContainingView, buttonSave, drawingImageView, eraseBtn, eraseContainer,
          fitBtn, fitContainer, imageViewContainer, lassoBtn, lassoContainer, linearLayout5,
          mainLayOut, offsetSeekBar, progressBar, redoBtn, redoContainer, resetBtn, resetContainer,
          restoreBtn, restoreContainer, softEdge, softEdgeContainer, targetAreaBtn,
          targetAreaContainer, threshold, thresholdSeekBar, thresholdcontainer, topBar, undoBtn,
          undoContainer, widthLayout, widthSeekBar, widthcontainer, zoomBtn, zoomContainer);
    }
    // For an absent backBtn this gives "com.brivelor.figurinhasanimadas:id/backBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is the one whose lookup returned null. It is thrown as
    // NullPointerException, so callers catching that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
