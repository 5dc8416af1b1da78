/*
 * Builds typed references to the activity_open_gallery layout: its CoordinatorLayout root, the
 * nested content section as its own ContentOpenGalleryBinding, the floating action button and the
 * toolbar. inflate creates the view without attaching it, adds it to a parent only when asked,
 * then hands the root to bind. bind resolves the children in a fixed order and throws on the first
 * one that is absent.
 */
package com.nordaro.mediapickerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordaro.mediapickerlib.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityOpenGalleryBinding implements ViewBinding {
    public final ContentOpenGalleryBinding contentOpenGallery;
    public final FloatingActionButton fab;
    private final CoordinatorLayout rootView;
    public final Toolbar toolbar;

    private ActivityOpenGalleryBinding(CoordinatorLayout coordinatorLayout, ContentOpenGalleryBinding contentOpenGalleryBinding, FloatingActionButton floatingActionButton, Toolbar toolbar) {
        this.rootView = coordinatorLayout;
        this.contentOpenGallery = contentOpenGalleryBinding;
        this.fab = floatingActionButton;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityOpenGalleryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * The inflater is told not to attach, so it returns this layout's root, which is what bind
     * must receive; attachToParent true requires a non-null viewGroup for the addView call.
     */
    public static ActivityOpenGalleryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_open_gallery, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityOpenGalleryBinding bind(View view) {
        int id = R.id.content_open_gallery;
        // The content section is found as a plain View and then bound by
        // ContentOpenGalleryBinding.bind, which throws its own exception if its recyclerView is
        // missing, before fab or toolbar are checked.
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.content_open_gallery);
        if (findChildViewById != null) {
            ContentOpenGalleryBinding bind = ContentOpenGalleryBinding.bind(findChildViewById);
            id = R.id.fab;
            FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab);
            if (floatingActionButton != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (toolbar != null) {
                    return new ActivityOpenGalleryBinding((CoordinatorLayout) view, bind, floatingActionButton, toolbar);
                }
            }
        }
        // The message uses the id recorded last, so it points at the first lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
