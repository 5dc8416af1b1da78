// Stand-in for IronSource's ISBannerSize (the SDK is not served here): the banner size the app
// asks for, with its adaptive flag.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER");

    private final String description;
    private boolean adaptive;

    private ISBannerSize(String description) {
        this.description = description;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }
}
