// SKELETON: to be written
package com.brivelor.figurinhasanimadas.utils;

import android.content.Context;
import android.net.Uri;

public class getPath {
    public static String getPath(Context context, Uri uri) {
        return null;
    }
}
