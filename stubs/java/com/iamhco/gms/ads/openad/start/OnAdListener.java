// Stand-in for the outside ads helper's OnAdListener (com.iamhco, not served here): what
// StartOpenAdManager tells its caller when an app-open ad closes or can't be shown.
package com.iamhco.gms.ads.openad.start;

public interface OnAdListener {
    void onAdDismissed();

    void onAdFailed();
}
