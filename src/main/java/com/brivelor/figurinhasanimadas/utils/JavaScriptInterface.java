package com.brivelor.figurinhasanimadas.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.brivelor.figurinhasanimadas.ui.editing.GalleryEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Brings a file that a web page offers as a blob: URL into the editor. The page is made to read
 * the blob and hand it as a data URL to getBase64FromBlobData, registered under the name
 * "Android"; that writes the file into .tempfa, named after GalleryEditorActivity.tempName, points
 * the editor at it and closes the screen.
 */
public class JavaScriptInterface {
    private final Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }

    /** The javascript: URL that sends the blob at blobUrl to getBase64FromBlobData. */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        if (blobUrl.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();"
                    + "xhr.open('GET', '" + blobUrl + "', true);"
                    + "xhr.responseType = 'blob';"
                    + "xhr.onload = function(e) {"
                    + "  if (this.status == 200) {"
                    + "    var reader = new FileReader();"
                    + "    reader.onloadend = function() { Android.getBase64FromBlobData(reader.result); };"
                    + "    reader.readAsDataURL(this.response);"
                    + "  }"
                    + "};"
                    + "xhr.send();";
        }
        return "javascript: console.log('not a blob URL');";
    }

    /** dataUrl is "data:<type>;base64,<data>"; the type gives the file's extension. */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl) throws IOException {
        int comma = dataUrl.indexOf(',');
        String header = comma < 0 ? "" : dataUrl.substring(0, comma);
        byte[] bytes = Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT);
        String extension = ".gif";
        if (header.contains("image/webp")) {
            extension = ".webp";
        } else if (header.contains("image/png")) {
            extension = ".png";
        } else if (header.contains("video/")) {
            extension = ".mp4";
        }
        File folder = new File(UtilsKt.createPath() + "/.tempfa/");
        folder.mkdirs();
        File file = new File(folder, GalleryEditorActivity.tempName + extension);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        GalleryEditorActivity.pathString = file.getPath();
        GalleryEditorActivity.mudou = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(activity::finish);
        }
    }
}
