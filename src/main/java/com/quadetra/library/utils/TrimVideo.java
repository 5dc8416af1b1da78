// SKELETON: to be written
package com.quadetra.library.utils;

import android.app.Activity;
import android.content.Intent;

public class TrimVideo {
    public static final int VIDEO_TRIMMER_REQ_CODE = 324;

    public static Builder activity(String uri) {
        return new Builder();
    }

    public static String getTrimmedVideoPath(Intent intent) {
        return null;
    }

    public static class Builder {
        public Builder setHideSeekBar(boolean hide) {
            return this;
        }

        public Builder setCompressOption(CompressOption option) {
            return this;
        }

        public Builder setDestination(String destination) {
            return this;
        }

        public void start(Activity activity) {
        }
    }
}
