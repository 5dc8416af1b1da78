/*
 * Holds one process-wide SAAKComponent: init builds it from the context and starts the kit,
 * getSnapAppAdsKit reads it, and destroy shuts the kit down and clears it, so getSnapAppAdsKit
 * returns null before init and after destroy.
 */
package com.belrorix.appadskit.injection

import android.content.Context
import android.util.Log
import com.belrorix.appadskit.external.SnapAppAdsKit

/**
 * Main SAAK Application class
 */
object SAAKApplication {
    private var sAAKComponent: SAAKComponent? = null
    private var TAG: String = SAAKApplication::class.java.simpleName

    @JvmStatic
    fun init(externalContext: Context, snapKitAppIds: List<String>) {
        sAAKComponent = DaggerSAAKComponent.factory().create(externalContext)
        // The error is logged only when the whole safe-call chain yields null; initSafe receives
        // the app ids and the context.
        sAAKComponent?.sAAK()?.initSafe(snapKitAppIds, externalContext) ?: Log.e(
            TAG,
            "Unable to initialize AppAdsKit"
        )
    }

    @JvmStatic
    fun getSnapAppAdsKit(): SnapAppAdsKit? {
        if (sAAKComponent == null) {
            Log.e(TAG, "Unable to get AppAdsKit")
        }
        return sAAKComponent?.sAAK()
    }

    @JvmStatic
    fun getSdkVersion(): String = "2.0.0"

    @JvmStatic
    fun destroy() {
        sAAKComponent?.sAAK()?.destroy()
        sAAKComponent = null
    }
}
