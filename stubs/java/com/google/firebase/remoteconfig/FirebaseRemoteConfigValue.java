// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (Firebase is not served here): the
// value type of FirebaseRemoteConfig.getAll().
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

public interface FirebaseRemoteConfigValue {
    @NonNull
    String asString();
}
