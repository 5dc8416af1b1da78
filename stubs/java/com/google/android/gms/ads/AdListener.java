// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): the events an ad loader
// reports; every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
