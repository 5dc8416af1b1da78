// Stand-in for Google UMP's ConsentForm (the SDK is not served here): only its dismissed listener,
// since no form is ever shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
