// Stand-in for the Calldorado SDK's CalldoradoCustomView (the SDK is not served here): the base of an
// app's own view on the after-call screen, which gives its root view and hears when that screen is
// created and ends.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;

public abstract class CalldoradoCustomView {
    public CalldoradoCustomView(Context context) {
    }

    public abstract View getRootView();

    /** The after-call screen showing this view was created. */
    public void onCreate() {
    }

    /** The after-call screen showing this view ends. */
    public void onDestroy() {
    }
}
