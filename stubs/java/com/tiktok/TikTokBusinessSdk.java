// Stand-in for the TikTok Business SDK's TikTokBusinessSdk (the SDK is not served here): events are
// not sent anywhere, only written to the log.
package com.tiktok;

import android.util.Log;

import com.tiktok.appevents.base.EventName;

public final class TikTokBusinessSdk {
    private TikTokBusinessSdk() {
    }

    public static void trackTTEvent(EventName event) {
        Log.d("TikTokBusinessSdk", "trackTTEvent: " + event);
    }
}
