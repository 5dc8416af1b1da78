// Stand-in for the Calldorado SDK's Calldorado class (the caller-ID and ad SDK is not served here):
// start-up and the app's after-call view. No caller ID and no ads; when a call ends (CallStateReceiver)
// the stand-in's AftercallActivity shows the registered view.
package com.calldorado;

import android.content.Context;

import com.calldorado.ui.views.custom.CalldoradoCustomView;

public final class Calldorado {
    static boolean started;
    static CalldoradoCustomView aftercallCustomView;

    private Calldorado() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static void setAftercallCustomView(Context context, CalldoradoCustomView view) {
        aftercallCustomView = view;
    }
}
