/*
 * Connects the save_sticker_ai_new_popup layout to typed fields; the root itself is also exposed
 * as bottomSheetContainer. inflate builds the tree from the layout resource, either leaves it
 * detached or adds it to a parent, and then calls bind. bind casts the root, looks up eight child
 * views in a fixed nested order, and returns a binding that holds all of them. If any lookup comes
 * back null, it throws a NullPointerException naming that id instead. getRoot and
 * bottomSheetContainer return the same object.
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

public final class SaveStickerAiNewPopupBinding implements ViewBinding {
    /**
     * Not a separate child: it is the root view, so it is always the same reference that getRoot
     * returns.
     */
    public final ConstraintLayout bottomSheetContainer;
    public final LinearLayout btsheet;
    public final CollageView collageView;
    public final ConstraintLayout mainlayout;
    public final TextView newPack;
    public final ProgressBar progressBar;
    public final RecyclerView rvStickerPack;
    /**
     * Private and exposed through getRoot, which satisfies ViewBinding with a ConstraintLayout
     * return type.
     */
    private final ConstraintLayout rootView;
    public final TextView saveToPackBtn;
    public final TextView text;

    /**
     * Private, so instances come only from bind, which passes this constructor non-null views and
     * the root twice.
     */
    private SaveStickerAiNewPopupBinding(ConstraintLayout rootView, ConstraintLayout bottomSheetContainer, LinearLayout btsheet, CollageView collageView, ConstraintLayout mainlayout, TextView newPack, ProgressBar progressBar, RecyclerView rvStickerPack, TextView saveToPackBtn, TextView text) {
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

    public static SaveStickerAiNewPopupBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is detached and has no parent layout params until the
        // caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    public static SaveStickerAiNewPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the return value equal to the layout root, which bind
        // must receive; any attach happens through addView below.
        View root = inflater.inflate(R.layout.save_sticker_ai_new_popup, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SaveStickerAiNewPopupBinding bind(View rootView) {
        // The root is cast directly instead of being looked up, because findChildViewById only
        // searches below the root and would never match the root's own view. The cast runs before
        // any lookup, so a root that is not a ConstraintLayout fails with ClassCastException
        // before any id is checked.
        ConstraintLayout bottomSheetContainer = (ConstraintLayout) rootView;
        // Eight lookups, each nested in the previous one's success branch, in the order btsheet,
        // collageView, mainlayout, new_pack, progress_bar, rvStickerPack, save_to_pack_btn, text.
        // The first null decides which id the error names.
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
                                        // Reached only after all eight lookups are non-null;
                                        // rootView is passed both as the root and as
                                        // bottomSheetContainer.
                                        return new SaveStickerAiNewPopupBinding((ConstraintLayout) rootView, bottomSheetContainer, btsheet, collageView, mainlayout, newPack, progressBar, rvStickerPack, saveToPackBtn, text);
                                    }
                                    // getResourceName expands the id into its package:type/entry
                                    // name, so the message ends with a name ending in id/text; an
                                    // id with no name makes it throw Resources.NotFoundException
                                    // instead.
                                    String resourceName = rootView.getResources().getResourceName(R.id.text);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                                String resourceName2 = rootView.getResources().getResourceName(R.id.save_to_pack_btn);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
                            }
                            String resourceName3 = rootView.getResources().getResourceName(R.id.rvStickerPack);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
                        }
                        String resourceName4 = rootView.getResources().getResourceName(R.id.progress_bar);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
                    }
                    String resourceName5 = rootView.getResources().getResourceName(R.id.new_pack);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
                }
                String resourceName6 = rootView.getResources().getResourceName(R.id.mainlayout);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
            }
            // For example, if btsheet is found but collageView is not, control reaches this branch
            // and throws; mainlayout and every later id are never looked up.
            String resourceName7 = rootView.getResources().getResourceName(R.id.collageView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
        }
        String resourceName8 = rootView.getResources().getResourceName(R.id.btsheet);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
    }
}
