/*
 * Connects the views of the remove_bg_option_layout layout to typed fields so callers can reach
 * them without their own id lookups. The inflate overloads build the view tree from the layout
 * resource, add it to a parent if asked, and hand the root to bind. bind looks up thirteen child
 * views by id in a fixed, nested order. It either returns a binding that holds all of them or
 * throws on the first lookup that comes back null. A binding cannot change once built, and getRoot
 * returns the same view that was passed to bind.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.brivelor.figurinhasanimadas.R;

/**
 * Every view field is public final and set once in the private constructor, so a binding always
 * holds the exact view objects found by a single bind call. The auto and manual groups, with their
 * tick and text views, are kept as separate references; nothing here links one to the other.
 */
public final class RemoveBgOptionLayoutBinding implements ViewBinding {
    public final ConstraintLayout auto;
    public final ImageView autoTick;
    public final TextView autoTxt;
    public final ImageView backBtnRm;
    public final ConstraintLayout constraintLayout;
    public final TextView continueImportBtn;
    public final TemplateView frameLayoutAd;
    public final LinearLayout linearLayout12;
    public final ConstraintLayout manual;
    public final ImageView manualTick;
    public final TextView manualTxt;
    public final TextView packName;
    /**
     * Kept private and exposed only through getRoot, which gives the ViewBinding contract a typed
     * root; it is the view handed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView text;

    /**
     * Private, so an instance can only come from bind or from an inflate overload that calls it,
     * and bind passes only non-null views.
     */
    private RemoveBgOptionLayoutBinding(ConstraintLayout rootView, ConstraintLayout auto, ImageView autoTick, TextView autoTxt, ImageView backBtnRm, ConstraintLayout constraintLayout, TextView continueImportBtn, TemplateView frameLayoutAd, LinearLayout linearLayout12, ConstraintLayout manual, ImageView manualTick, TextView manualTxt, TextView packName, TextView text) {
        this.rootView = rootView;
        this.auto = auto;
        this.autoTick = autoTick;
        this.autoTxt = autoTxt;
        this.backBtnRm = backBtnRm;
        this.constraintLayout = constraintLayout;
        this.continueImportBtn = continueImportBtn;
        this.frameLayoutAd = frameLayoutAd;
        this.linearLayout12 = linearLayout12;
        this.manual = manual;
        this.manualTick = manualTick;
        this.manualTxt = manualTxt;
        this.packName = packName;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        // The view to put on screen; each public field refers to a view inside this tree.
        return this.rootView;
    }

    public static RemoveBgOptionLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no layout params from a
        // parent and is not attached anywhere, so the caller must add getRoot() to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    public static RemoveBgOptionLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, so the parent only
        // supplies layout params for the root. Attaching through inflate would make it return the
        // parent rather than the layout root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.remove_bg_option_layout, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException; addView without an index places the root after the parent's
        // existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, but findChildViewById searches only under root, so the
        // parent's other children can never match one of these ids.
        return bind(root);
    }

    /**
     * Precondition: the tree under rootView must contain every id looked up below, and rootView
     * must be a ConstraintLayout. The cast happens only at the constructor call, so a root of
     * another type fails with ClassCastException after all thirteen lookups succeed.
     */
    public static RemoveBgOptionLayoutBinding bind(View rootView) {
        // Filled only on the success path, just before the constructor call; they end up holding
        // the same references as the nested locals found below.
        TextView text;
        LinearLayout linearLayout12;
        ConstraintLayout manual;
        ImageView manualTick;
        TextView manualTxt;
        TextView packName;
        // findChildViewById searches the descendants of rootView, not rootView itself, so none of
        // these ids can be the root's own id. Each lookup sits inside the previous one's success
        // branch, so this order decides which id an error names.
        ConstraintLayout auto = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.auto);
        if (auto != null) {
            ImageView autoTick = (ImageView) ViewBindings.findChildViewById(rootView, R.id.auto_tick);
            if (autoTick != null) {
                TextView autoTxt = (TextView) ViewBindings.findChildViewById(rootView, R.id.auto_txt);
                if (autoTxt != null) {
                    ImageView backBtnRm = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_btn_rm);
                    if (backBtnRm != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayout);
                        if (constraintLayout != null) {
                            TextView continueImportBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.continue_import_btn);
                            if (continueImportBtn != null) {
                                // The ad template view is required like all the others: if it is
                                // absent, bind throws instead of returning a binding with a null
                                // field.
                                TemplateView frameLayoutAd2 = (TemplateView) ViewBindings.findChildViewById(rootView, R.id.frameLayout_ad);
                                if (frameLayoutAd2 != null) {
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout12);
                                    if (linearLayout != null) {
                                        ConstraintLayout manual2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.manual);
                                        if (manual2 != null) {
                                            ImageView manualTick2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.manual_tick);
                                            if (manualTick2 != null) {
                                                TextView manualTxt2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.manual_txt);
                                                if (manualTxt2 != null) {
                                                    TextView packName2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.pack_name);
                                                    if (packName2 != null) {
                                                        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
                                                        if (text2 != null) {
                                                            linearLayout12 = linearLayout;
                                                            manual = manual2;
                                                            manualTick = manualTick2;
                                                            manualTxt = manualTxt2;
                                                            packName = packName2;
                                                            text = text2;
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null, so every public field of the result is
                                                            // non-null.
                                                            return new RemoveBgOptionLayoutBinding((ConstraintLayout) rootView, auto, autoTick, autoTxt, backBtnRm, constraintLayout, continueImportBtn, frameLayoutAd2, linearLayout12, manual, manualTick, manualTxt, packName, text);
                                                        }
                                                        // getResourceName turns the integer id into its full
                                                        // package:type/entry name, so the message is the
                                                        // fixed prefix followed by a name ending in id/text.
                                                        // If the id has no name, it throws
                                                        // Resources.NotFoundException instead.
                                                        String resourceName = rootView.getResources().getResourceName(R.id.text);
                                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                    }
                                                    String resourceName2 = rootView.getResources().getResourceName(R.id.pack_name);
                                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
                                                }
                                                String resourceName3 = rootView.getResources().getResourceName(R.id.manual_txt);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
                                            }
                                            String resourceName4 = rootView.getResources().getResourceName(R.id.manual_tick);
                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
                                        }
                                        String resourceName5 = rootView.getResources().getResourceName(R.id.manual);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
                                    }
                                    String resourceName6 = rootView.getResources().getResourceName(R.id.linearLayout12);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
                                }
                                String resourceName7 = rootView.getResources().getResourceName(R.id.frameLayout_ad);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
                            }
                            String resourceName8 = rootView.getResources().getResourceName(R.id.continue_import_btn);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
                        }
                        String resourceName9 = rootView.getResources().getResourceName(R.id.constraintLayout);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName9));
                    }
                    String resourceName10 = rootView.getResources().getResourceName(R.id.back_btn_rm);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName10));
                }
                // For example, if auto and auto_tick are found but auto_txt is not, control drops
                // out of the auto_txt check to this point and throws here. back_btn_rm and every
                // later id are never looked up.
                String resourceName11 = rootView.getResources().getResourceName(R.id.auto_txt);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName11));
            }
            String resourceName12 = rootView.getResources().getResourceName(R.id.auto_tick);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName12));
        }
        // auto is the first id checked, so a tree without it always fails here, whichever other
        // views it contains.
        String resourceName13 = rootView.getResources().getResourceName(R.id.auto);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName13));
    }
}
