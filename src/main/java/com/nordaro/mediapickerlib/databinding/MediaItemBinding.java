/*
 * Gives typed access to one media_item view: a SquareLayout root, also exposed as frame, and two
 * ImageViews, image and image2. bind casts the given view first, then looks up both images in
 * order and throws on the first that is missing. inflate builds the view from the layout and can
 * add it to a parent before binding.
 */
package com.nordaro.mediapickerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordaro.freakycoder.mediapicker.helper.SquareLayout;
import com.nordaro.mediapickerlib.R;

public final class MediaItemBinding implements ViewBinding {
    /**
     * Same object as rootView, since bind passes the root for both.
     */
    public final SquareLayout frame;
    public final ImageView image;
    public final ImageView image2;
    private final SquareLayout rootView;

    private MediaItemBinding(SquareLayout squareLayout, SquareLayout squareLayout2, ImageView imageView, ImageView imageView2) {
        this.rootView = squareLayout;
        this.frame = squareLayout2;
        this.image = imageView;
        this.image2 = imageView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SquareLayout getRoot() {
        return this.rootView;
    }

    public static MediaItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static MediaItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.media_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static MediaItemBinding bind(View view) {
        // Unlike AlbumItemBinding, the cast happens before any lookup, so a root that is not a
        // SquareLayout fails with ClassCastException even when both images exist.
        SquareLayout squareLayout = (SquareLayout) view;
        int id = R.id.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (imageView != null) {
            id = R.id.image2;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.image2);
            if (imageView2 != null) {
                return new MediaItemBinding(squareLayout, squareLayout, imageView, imageView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
