/*
 * Gathers the trimmer's options in a Builder and puts them into the intent under the extra names
 * these constants define; ActVideoTrimmer reads them back under the same names.
 */
package com.quadetra.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.quadetra.library.ActVideoTrimmer;

/**
 * Starts the trimmer on a video for a result: TrimVideo.activity(uri)...start(activity). The
 * trimmed file's path comes back with VIDEO_TRIMMER_REQ_CODE and RESULT_OK, read with
 * getTrimmedVideoPath.
 */
public class TrimVideo {
    /**
     * The request code that start passes; check it in onActivityResult before reading the path.
     */
    public static final int VIDEO_TRIMMER_REQ_CODE = 324;
    public static final String TRIM_VIDEO_URI = "trim_video_uri";
    public static final String HIDE_SEEK_BAR = "hide_seek_bar";
    public static final String FRAME_RATE = "frame_rate";
    public static final String DESTINATION = "destination";
    public static final String TRIMMED_VIDEO_PATH = "trimmed_video_path";

    public static Builder activity(String uri) {
        return new Builder(uri);
    }

    /**
     * Reads the extra that ActVideoTrimmer sets on success.
     */
    public static String getTrimmedVideoPath(Intent intent) {
        return intent.getStringExtra(TRIMMED_VIDEO_PATH);
    }

    public static class Builder {
        private final String uri;
        private boolean hideSeekBar;
        private CompressOption compressOption;
        private String destination;

        Builder(String uri) {
            this.uri = uri;
        }

        /** Hides the bar that moves the preview through the video. */
        public Builder setHideSeekBar(boolean hide) {
            hideSeekBar = hide;
            return this;
        }

        public Builder setCompressOption(CompressOption option) {
            compressOption = option;
            return this;
        }

        /** The folder for the trimmed file. */
        public Builder setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, ActVideoTrimmer.class);
            intent.putExtra(TRIM_VIDEO_URI, uri);
            intent.putExtra(HIDE_SEEK_BAR, hideSeekBar);
            // Without a compress option no frame rate is put, so the trimmer reads its default of
            // 0 and copies the streams.
            if (compressOption != null) {
                intent.putExtra(FRAME_RATE, compressOption.getFrameRate());
            }
            // This is put even when null; the trimmer then writes to the app's own Movies folder.
            intent.putExtra(DESTINATION, destination);
            activity.startActivityForResult(intent, VIDEO_TRIMMER_REQ_CODE);
        }
    }
}
