// Stand-in for Firebase Analytics' FirebaseAnalytics (Firebase is not served here): events go to the
// log instead of a server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes the event to the debug log in this stub, unlike Firebase Analytics, which
     * records it for upload.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.d(TAG, "logEvent " + name + (params == null ? "" : " " + params));
    }
}
