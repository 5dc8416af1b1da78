// Stand-in for Firebase Remote Config's Kotlin extensions (Firebase is not served here): the settings
// builder function.
@file:JvmName("RemoteConfigKt")

package com.google.firebase.remoteconfig

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    builder.init()
    return builder.build()
}
