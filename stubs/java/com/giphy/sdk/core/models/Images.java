// Stand-in for the Giphy SDK's Images model (the SDK is not served here): the renditions of a GIF
// that the app reads.
package com.giphy.sdk.core.models;

public class Images {
    private final Image original;
    private final Image fixedWidth;

    public Images(Image original, Image fixedWidth) {
        this.original = original;
        this.fixedWidth = fixedWidth;
    }

    public Image getOriginal() {
        return original;
    }

    public Image getFixedWidth() {
        return fixedWidth;
    }
}
