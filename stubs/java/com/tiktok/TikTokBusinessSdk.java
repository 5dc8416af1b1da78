// Stand-in for the TikTok Business SDK's TikTokBusinessSdk (the SDK is not served here): events are
// not sent anywhere, only written to the log.
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.EventName;

public final class TikTokBusinessSdk {
    private TikTokBusinessSdk() {
    }

    public static void initializeSdk(TTConfig config) {
        Log.d("TikTokBusinessSdk", "initializeSdk: " + config.context.getPackageName());
    }

    public static void trackTTEvent(EventName event) {
        Log.d("TikTokBusinessSdk", "trackTTEvent: " + event);
    }

    public static class TTConfig {
        final Context context;

        public TTConfig(Context context) {
            this.context = context;
        }
    }
}
