// SKELETON: to be written
package com.brivelor.figurinhasanimadas.utils;

import android.content.Context;

public class JavaScriptInterface {
    public JavaScriptInterface(Context context) {
    }

    public static String getBase64StringFromBlobUrl(String blobUrl) {
        return "";
    }
}
