// Stand-in for the Giphy SDK's Image model (the SDK is not served here): one rendition of a GIF.
package com.giphy.sdk.core.models;

public class Image {
    private final String gifUrl;

    public Image(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
