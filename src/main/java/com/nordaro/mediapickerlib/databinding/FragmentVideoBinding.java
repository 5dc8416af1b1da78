/*
 * Wraps the fragment_video layout, whose RelativeLayout root has no child views bound by id, so
 * the binding holds only the root. inflate creates it, optionally adds it to a parent and hands it
 * to bind.
 */
package com.nordaro.mediapickerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.nordaro.mediapickerlib.R;

public final class FragmentVideoBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private FragmentVideoBinding(RelativeLayout relativeLayout) {
        this.rootView = relativeLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentVideoBinding bind(View view) {
        // With no children to look up, the only checks are this null test, which throws with the
        // message "rootView", and the cast to RelativeLayout.
        if (view != null) {
            return new FragmentVideoBinding((RelativeLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
