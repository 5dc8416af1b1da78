// Stand-in for Google Mobile Ads' NativeAd (the SDK is not served here): ads are not served, so no
// instance is ever made; the type and its load listener exist for the callers.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
