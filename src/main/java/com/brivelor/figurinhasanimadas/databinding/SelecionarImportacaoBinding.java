/*
 * Connects the selecionar_importacao layout to typed fields: one ImageView, a nested
 * ConstraintLayout and eight TextViews. inflate creates the tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind looks up the ten views by id
 * in a fixed nested order. It returns a binding that holds all of them, or throws
 * NullPointerException for the first id whose lookup returned null. The binding keeps the root
 * privately and returns it from getRoot.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

/**
 * Each view field is final and set once by the private constructor, so it always refers to the
 * view found in a single bind call on one inflated tree.
 */
public final class SelecionarImportacaoBinding implements ViewBinding {
    public final ImageView backBtn;
    public final ConstraintLayout constraintLayout;
    public final TextView continueImportBtn;
    public final TextView galleryImport;
    public final TextView gifsOnline;
    public final TextView multiplas;
    public final TextView packName;
    public final TextView sotexto;
    /**
     * Private, reached only through getRoot; it is the view given to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView text;
    public final TextView vgalleryImport;

    /**
     * Private, so instances are created only by bind, after every argument has been checked for
     * null.
     */
    private SelecionarImportacaoBinding(ConstraintLayout rootView, ImageView backBtn, ConstraintLayout constraintLayout, TextView continueImportBtn, TextView galleryImport, TextView gifsOnline, TextView multiplas, TextView packName, TextView sotexto, TextView text, TextView vgalleryImport) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.constraintLayout = constraintLayout;
        this.continueImportBtn = continueImportBtn;
        this.galleryImport = galleryImport;
        this.gifsOnline = gifsOnline;
        this.multiplas = multiplas;
        this.packName = packName;
        this.sotexto = sotexto;
        this.text = text;
        this.vgalleryImport = vgalleryImport;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SelecionarImportacaoBinding inflate(LayoutInflater inflater) {
        // Passes no parent, leaving the root detached with no parent layout params; the caller
        // must place getRoot() into a hierarchy.
        return inflate(inflater, null, false);
    }

    public static SelecionarImportacaoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false even when attaching is requested, so that inflate returns the layout
        // root rather than the parent; bind needs that root, and addView below does the attaching.
        View root = inflater.inflate(R.layout.selecionar_importacao, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws
            // NullPointerException; the root is appended after the parent's current children.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout whose descendants carry all ten ids. findChildViewById
     * does not test the root itself, and the root is cast only when the constructor is called,
     * after every lookup has passed.
     */
    public static SelecionarImportacaoBinding bind(View rootView) {
        // Filled from the nested locals only on the success path, just before construction; they
        // then hold the same references as those locals.
        TextView text;
        TextView vgalleryImport;
        TextView galleryImport;
        TextView sotexto;
        TextView packName;
        TextView multiplas;
        TextView gifsOnline;
        // The order of lookups is back_btn, constraintLayout, continue_import_btn, gallery_import,
        // gifs_online, multiplas, pack_name, sotexto, text, vgallery_import. Each one runs only if
        // the previous one succeeded.
        ImageView backBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_btn);
        if (backBtn != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayout);
            if (constraintLayout != null) {
                TextView continueImportBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.continue_import_btn);
                if (continueImportBtn != null) {
                    TextView galleryImport2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.gallery_import);
                    if (galleryImport2 != null) {
                        TextView gifsOnline2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.gifs_online);
                        if (gifsOnline2 != null) {
                            TextView multiplas2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.multiplas);
                            if (multiplas2 != null) {
                                TextView packName2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.pack_name);
                                if (packName2 != null) {
                                    TextView sotexto2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.sotexto);
                                    if (sotexto2 != null) {
                                        TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
                                        if (text2 != null) {
                                            TextView vgalleryImport2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.vgallery_import);
                                            if (vgalleryImport2 != null) {
                                                text = text2;
                                                vgalleryImport = vgalleryImport2;
                                                galleryImport = galleryImport2;
                                                sotexto = sotexto2;
                                                packName = packName2;
                                                multiplas = multiplas2;
                                                gifsOnline = gifsOnline2;
                                                // Reached only when all ten lookups returned
                                                // non-null, so every public field of the result is
                                                // set.
                                                return new SelecionarImportacaoBinding((ConstraintLayout) rootView, backBtn, constraintLayout, continueImportBtn, galleryImport, gifsOnline, multiplas, packName, sotexto, text, vgalleryImport);
                                            }
                                            // getResourceName supplies the full package:type/entry
                                            // name, so the message ends with a name ending in
                                            // id/vgallery_import. An id with no resource name
                                            // makes this line throw Resources.NotFoundException
                                            // instead.
                                            String resourceName = rootView.getResources().getResourceName(R.id.vgallery_import);
                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                        }
                                        String resourceName2 = rootView.getResources().getResourceName(R.id.text);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
                                    }
                                    String resourceName3 = rootView.getResources().getResourceName(R.id.sotexto);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
                                }
                                String resourceName4 = rootView.getResources().getResourceName(R.id.pack_name);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
                            }
                            // For example, if back_btn through gifs_online are found but multiplas
                            // is not, control reaches here and throws; pack_name, sotexto, text
                            // and vgallery_import are never searched.
                            String resourceName5 = rootView.getResources().getResourceName(R.id.multiplas);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
                        }
                        String resourceName6 = rootView.getResources().getResourceName(R.id.gifs_online);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
                    }
                    String resourceName7 = rootView.getResources().getResourceName(R.id.gallery_import);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
                }
                String resourceName8 = rootView.getResources().getResourceName(R.id.continue_import_btn);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
            }
            String resourceName9 = rootView.getResources().getResourceName(R.id.constraintLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName9));
        }
        // back_btn is checked first, so a tree without it fails here no matter which other views
        // it contains.
        String resourceName10 = rootView.getResources().getResourceName(R.id.back_btn);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName10));
    }
}
