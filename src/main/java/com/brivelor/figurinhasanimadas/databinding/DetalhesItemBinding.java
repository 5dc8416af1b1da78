/*
 * Binds the detalhes_item layout, which must contain an ImageView with ID imageView inside a
 * ConstraintLayout root; bind checks that one child and wraps both views.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

public final class DetalhesItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;

    private DetalhesItemBinding(ConstraintLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DetalhesItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation. Passing attachToParent true
     * with a null parent throws at addView.
     */
    public static DetalhesItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.detalhes_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * With one child there is no labeled block. A missing imageView throws at once with its
     * resource name, and a root that is not a ConstraintLayout fails at the cast on return.
     */
    public static DetalhesItemBinding bind(View rootView) {
        int id = R.id.imageView;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DetalhesItemBinding((ConstraintLayout) rootView, imageView);
    }
}
