/*
 * Event object bundling a pack identifier, a JSON array of image names and a base URL, all stored
 * as given in public mutable fields.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

import org.json.JSONArray;

public class CollaborativeStickerUpdateEvent {

    public String identifierValue, baseUrl;
    public JSONArray imageNameValue;

    public CollaborativeStickerUpdateEvent(String identifierValue, JSONArray imageNameValue, String baseUrl) {
        this.identifierValue = identifierValue;
        this.imageNameValue = imageNameValue;
        this.baseUrl = baseUrl;
    }
}
