// Part of the Calldorado SDK stand-in (the SDK is not served here): the after-call screen, showing only
// the app's registered custom view, from its creation to its end.
package com.calldorado;

import android.app.Activity;
import android.os.Bundle;

import com.calldorado.ui.views.custom.CalldoradoCustomView;

public final class AftercallActivity extends Activity {
    private CalldoradoCustomView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = Calldorado.aftercallCustomView;
        setContentView(view.getRootView());
        view.onCreate();
    }

    @Override
    protected void onDestroy() {
        view.onDestroy();
        super.onDestroy();
    }
}
