// Stand-in for the Giphy SDK's Media model (the SDK is not served here): one GIF of a search result.
package com.giphy.sdk.core.models;

public class Media {
    private final String id;
    private final Images images;

    public Media(String id, Images images) {
        this.id = id;
        this.images = images;
    }

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }
}
