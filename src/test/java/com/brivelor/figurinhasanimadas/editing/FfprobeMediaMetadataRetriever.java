/*
 * Stands in for MediaMetadataRetriever in the tests, because Robolectric's version reads no file.
 * Each setDataSource call records a local path. Only the duration key is answered, by running
 * ffprobe on that path. Every other key, a URI without a path, or a failed probe gives null.
 * Frames come back null, and release does nothing.
 */
package com.brivelor.figurinhasanimadas.editing;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Robolectric's MediaMetadataRetriever reads no file; this one asks Debian's ffprobe for a local
 * file's duration, as the platform reads it from the file. Frames are not decoded.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeMediaMetadataRetriever {
    private String path;

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // A content URI leaves no path, so it gets no duration.
        path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) {
            return null;
        }
        try {
            // With these options, ffprobe prints only the duration in seconds, as one bare line
            // such as "2.000000".
            Process process = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            process.waitFor();
            // Seconds are converted to rounded milliseconds: "2.000000" gives "2000" and "1.4996"
            // gives "1500".
            return String.valueOf(Math.round(Double.parseDouble(line.trim()) * 1000));
        } catch (Exception e) {
            // A missing binary, empty output (which leaves line null) or text that is not a number
            // all end here as null.
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        return null;
    }

    @Implementation
    protected void release() {
    }
}
