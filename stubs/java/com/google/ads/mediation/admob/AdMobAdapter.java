// Stand-in for Google Mobile Ads' AdMobAdapter (the SDK is not served here): only the class that
// AdRequest.Builder.addNetworkExtrasBundle keys the AdMob extras ("npa") by.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
