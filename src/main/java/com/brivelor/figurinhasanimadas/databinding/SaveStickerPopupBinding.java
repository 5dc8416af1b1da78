/*
 * Connects the save_sticker_popup layout to typed fields; the root itself is also kept as
 * bottomSheetContainer. inflate creates the view tree from the layout resource, optionally appends
 * it to a parent, and passes the root to bind. bind casts the root, then looks up eight
 * descendants by id, one inside another's success branch. It returns a binding that holds all of
 * them, or throws NullPointerException for the first id whose lookup returned null.
 * bottomSheetContainer and getRoot always refer to the same view.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belbenor.backgroundchanger.view.background.CollageView;
import com.brivelor.figurinhasanimadas.R;

public final class SaveStickerPopupBinding implements ViewBinding {
    /**
     * Holds the root view itself rather than a child, so it is identical to what getRoot returns.
     */
    public final ConstraintLayout bottomSheetContainer;
    public final LinearLayout btsheet;
    public final CollageView collageView;
    public final ConstraintLayout mainlayout;
    public final TextView newPack;
    public final ProgressBar progressBar;
    public final RecyclerView rvStickerPack;
    /**
     * Private, with getRoot providing the typed ConstraintLayout root that ViewBinding requires.
     */
    private final ConstraintLayout rootView;
    public final TextView saveToPackBtn;
    public final TextView text;

    /**
     * Only bind calls this private constructor, and only once every view it passes has been found.
     */
    private SaveStickerPopupBinding(ConstraintLayout rootView, ConstraintLayout bottomSheetContainer, LinearLayout btsheet, CollageView collageView, ConstraintLayout mainlayout, TextView newPack, ProgressBar progressBar, RecyclerView rvStickerPack, TextView saveToPackBtn, TextView text) {
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.btsheet = btsheet;
        this.collageView = collageView;
        this.mainlayout = mainlayout;
        this.newPack = newPack;
        this.progressBar = progressBar;
        this.rvStickerPack = rvStickerPack;
        this.saveToPackBtn = saveToPackBtn;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SaveStickerPopupBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no parent layout params; the caller
        // must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    public static SaveStickerPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach stays false so that inflate hands back the layout root, not the parent, which
        // keeps bind working on the right tree; addView below performs any requested attach.
        View root = inflater.inflate(R.layout.save_sticker_popup, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SaveStickerPopupBinding bind(View rootView) {
        // Taken from rootView by a cast, because findChildViewById never matches the root's own
        // view. This cast is the first step, so a root of the wrong type throws ClassCastException
        // before any child is searched.
        ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;
        // The eight lookups run from btsheet to text in this nested order; once one returns null
        // the rest are skipped, and that id alone appears in the exception.
        LinearLayout btsheet = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btsheet);
        if (btsheet != null) {
            CollageView collageView = (CollageView) ViewBindings.findChildViewById(rootView, R.id.collageView);
            if (collageView != null) {
                ConstraintLayout mainlayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.mainlayout);
                if (mainlayout != null) {
                    TextView newPack = (TextView) ViewBindings.findChildViewById(rootView, R.id.new_pack);
                    if (newPack != null) {
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                        if (progressBar != null) {
                            RecyclerView rvStickerPack = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvStickerPack);
                            if (rvStickerPack != null) {
                                TextView saveToPackBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.save_to_pack_btn);
                                if (saveToPackBtn != null) {
                                    TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
                                    if (text != null) {
                                        // Every lookup succeeded here, so no field is null;
                                        // rootView fills both the root and the
                                        // bottomSheetContainer slots.
                                        return new SaveStickerPopupBinding((ConstraintLayout) rootView, bottomSheetContainer, btsheet, collageView, mainlayout, newPack, progressBar, rvStickerPack, saveToPackBtn, text);
                                    }
                                    // The message is the fixed prefix joined to the
                                    // package:type/entry name from getResourceName, for example
                                    // one ending in id/text. If the id cannot be resolved to a
                                    // name, Resources.NotFoundException is thrown instead.
                                    String resourceName = rootView.getResources().getResourceName(R.id.text);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                                String resourceName2 = rootView.getResources().getResourceName(R.id.save_to_pack_btn);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
                            }
                            String resourceName3 = rootView.getResources().getResourceName(R.id.rvStickerPack);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
                        }
                        // For example, with btsheet through new_pack all present but progress_bar
                        // absent, bind throws here, and rvStickerPack, save_to_pack_btn and text
                        // are never searched.
                        String resourceName4 = rootView.getResources().getResourceName(R.id.progress_bar);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
                    }
                    String resourceName5 = rootView.getResources().getResourceName(R.id.new_pack);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
                }
                String resourceName6 = rootView.getResources().getResourceName(R.id.mainlayout);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
            }
            String resourceName7 = rootView.getResources().getResourceName(R.id.collageView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
        }
        String resourceName8 = rootView.getResources().getResourceName(R.id.btsheet);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
    }
}
