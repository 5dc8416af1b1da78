/*
 * Binds the content_open_gallery layout, a RelativeLayout holding one RecyclerView.
 * ActivityOpenGalleryBinding calls bind on the section found in its own layout, while inflate
 * serves standalone use. bind returns a binding only when the RecyclerView is present, so
 * recyclerView is never null afterwards.
 */
package com.nordaro.mediapickerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordaro.mediapickerlib.R;

public final class ContentOpenGalleryBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView recyclerView;

    private ContentOpenGalleryBinding(RelativeLayout relativeLayout, RecyclerView recyclerView) {
        this.rootView = relativeLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ContentOpenGalleryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * attachToParent true requires a non-null viewGroup; the inflater itself never attaches, so
     * the view passed to bind is this layout's root.
     */
    public static ContentOpenGalleryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.content_open_gallery, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ContentOpenGalleryBinding bind(View view) {
        // Both the lookup and the cast run on the view given, so the section that
        // ActivityOpenGalleryBinding passes in must itself be a RelativeLayout.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            return new ContentOpenGalleryBinding((RelativeLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
    }
}
