package com.brivelor.figurinhasanimadas.utils.ad;

import com.google.android.gms.ads.AdLoader;

/**
 * Holds the native-ad loader of a screen so that it stays referenced while the ad loads.
 */
public class AdClass {
    private AdLoader adLoader;

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
