/*
 * Binds the fragment_image layout, a RelativeLayout root with one RecyclerView. inflate creates
 * the layout without attaching it, adds it to a parent only when asked, and passes the root to
 * bind. bind resolves the RecyclerView by id and throws if it is absent.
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

public final class FragmentImageBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RecyclerView recyclerView;

    private FragmentImageBinding(RelativeLayout relativeLayout, RecyclerView recyclerView) {
        this.rootView = relativeLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    /**
     * Returning bind(inflate) rather than a parent-attached result makes the binding wrap this
     * layout's root; with attachToParent true, viewGroup must not be null.
     */
    public static FragmentImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentImageBinding bind(View view) {
        // findChildViewById searches below the given root, so the RecyclerView need not be a
        // direct child; if it is absent, the message carries the resource name of
        // R.id.recyclerView.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            return new FragmentImageBinding((RelativeLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
    }
}
