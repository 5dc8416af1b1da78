// Part of the Calldorado SDK stand-in (the SDK is not served here): hears the phone's call state and,
// once a call has ended, opens the after-call screen if the SDK was started with a view registered.
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public final class CallStateReceiver extends BroadcastReceiver {
    private static boolean inCall;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (!TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            inCall = state != null;
            return;
        }
        if (inCall && Calldorado.started && Calldorado.aftercallCustomView != null) {
            context.startActivity(new Intent(context, AftercallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        inCall = false;
    }
}
