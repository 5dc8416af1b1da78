// Stand-in for Google Mobile Ads' AdSize (the SDK is not served here): a banner's width and height
// in dp. Without the SDK there is no adaptive sizing; the anchored banner gets the standard 50 dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
