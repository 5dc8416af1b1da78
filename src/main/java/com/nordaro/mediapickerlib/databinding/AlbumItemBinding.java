/*
 * Gives typed access to one album_item view: an image, a title, and the SquareLayout that is both
 * the root and the view stored in sl. bind requires the view passed in to be that SquareLayout and
 * to contain image and title children. inflate produces such a view from the layout and may add it
 * to a parent first.
 */
package com.nordaro.mediapickerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nordaro.freakycoder.mediapicker.helper.SquareLayout;
import com.nordaro.mediapickerlib.R;

public final class AlbumItemBinding implements ViewBinding {
    public final ImageView image;
    private final SquareLayout rootView;
    /**
     * Same object as rootView; bind passes the root twice, so sl and getRoot() return one view.
     */
    public final SquareLayout sl;
    public final TextView title;

    private AlbumItemBinding(SquareLayout squareLayout, ImageView imageView, SquareLayout squareLayout2, TextView textView) {
        this.rootView = squareLayout;
        this.image = imageView;
        this.sl = squareLayout2;
        this.title = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SquareLayout getRoot() {
        return this.rootView;
    }

    public static AlbumItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static AlbumItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.album_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AlbumItemBinding bind(View view) {
        int id = R.id.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (imageView != null) {
            // The cast comes after the image lookup, so a root of another type fails with
            // ClassCastException only once image has been found.
            SquareLayout squareLayout = (SquareLayout) view;
            id = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
            if (textView != null) {
                return new AlbumItemBinding(squareLayout, imageView, squareLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
