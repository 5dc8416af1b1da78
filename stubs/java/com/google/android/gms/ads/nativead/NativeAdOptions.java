// Stand-in for Google Mobile Ads' NativeAdOptions (the SDK is not served here): the default
// options, as the callers build them.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
