package com.brivelor.figurinhasanimadas.calldorado

import android.app.Activity
import android.provider.Settings

/**
 * Tells whether the app may draw over other apps, which the after-call screen needs.
 */
class OverlayPermissionManager(private val activity: Activity) {
    val isGranted: Boolean
        get() = Settings.canDrawOverlays(activity)
}
