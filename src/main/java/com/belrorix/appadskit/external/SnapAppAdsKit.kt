/*
 * Sets up the kit and reports conversion events. init starts the GrapheneLite lifecycle, gives
 * WorkManager a worker factory built from the injected members, stores the SnapKit app IDs in
 * preferences, and tracks APP_INSTALL on first launch and then APP_OPEN. trackEvent reads the
 * stored IDs back and subscribes to the client's durable track call. Each subscription goes into
 * one composite disposable, which destroy disposes after stopping the lifecycle manager. Every
 * lateinit member must be assigned before initSafe or trackEvent runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
package com.belrorix.appadskit.external

import android.content.Context
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import com.belrorix.appadskit.client.SAAKClient
import com.belrorix.appadskit.client.SAAKInterface
import com.belrorix.appadskit.factory.SAAKRequestFactory
import com.belrorix.appadskit.internal.CompositeDisposable
import com.belrorix.appadskit.internal.Disposables
import com.belrorix.appadskit.internal.GrapheneLite
import com.belrorix.appadskit.internal.GrapheneLiteConfig
import com.belrorix.appadskit.internal.GrapheneLiteLifecycleManager
import com.belrorix.appadskit.internal.SdkInfo
import com.belrorix.appadskit.provider.SAAKConfigProvider
import com.belrorix.appadskit.provider.SAAKPreference
import com.belrorix.appadskit.work.SAAKDelegatingWorkerFactory

class SnapAppAdsKit {
    internal lateinit var grapheneLite: GrapheneLite

    internal lateinit var grapheneLiteLifecycleManager: GrapheneLiteLifecycleManager

    internal lateinit var sAAKClient: SAAKClient

    internal lateinit var sAAKInterface: SAAKInterface

    internal lateinit var sAAKRequestFactory: SAAKRequestFactory

    internal lateinit var sAAKPreference: SAAKPreference

    internal lateinit var configProvider: SAAKConfigProvider

    /**
     * Collects every trackEvent subscription so that destroy can dispose of them together.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun init(
        snapKitAppIds: List<String>,
        context: Context,
    ) {
        // This runs first so the lifecycle manager is started before grapheneLite is handed to the
        // worker factory below.
        initGrapheneLite()

        // WorkManager.initialize can succeed only once per process, and a second call throws
        // IllegalStateException. From initSafe, that exception becomes a log line.
        val configuration =
            Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .setWorkerFactory(
                    SAAKDelegatingWorkerFactory(sAAKInterface, sAAKRequestFactory, configProvider, grapheneLite),
                )
                .build()

        // initialize WorkManager with the SDK's worker factory
        WorkManager.initialize(context, configuration)

        // The IDs are saved as a set, so duplicates collapse and order is not kept. trackEvent
        // reads them back from this key, and nothing is written if preference is null.
        sAAKPreference.preference?.edit()?.putStringSet("SP_KEY_AAK_SNAPKIT_APP_IDS", snapKitAppIds.toSet())?.apply()

        // A missing key or a null preference counts as first launch. The flag is cleared after the
        // install event is queued, so later inits skip it while the stored value lasts.
        if (sAAKPreference.preference?.getBoolean("SP_KEY_AAK_FIRST_LAUNCH", true) ?: true) {
            trackEvent(SAAKRegistrationConfiguration(SAAKConversionEventType.APP_INSTALL))
            sAAKPreference.preference?.edit()?.putBoolean("SP_KEY_AAK_FIRST_LAUNCH", false)?.apply()
        }
        // Sent on every init, after APP_INSTALL on a first launch.
        trackEvent(SAAKRegistrationConfiguration(SAAKConversionEventType.APP_OPEN))
    }

    private fun initGrapheneLite() {
        val graphenLiteSdkInfo = SdkInfo(SAAK_NAME, PROD_FLAVOR, "2.0.0")
        val graphenLiteConfig = GrapheneLiteConfig(sdkInfo = graphenLiteSdkInfo)
        grapheneLiteLifecycleManager.start(graphenLiteConfig)
    }

    fun trackEvent(
        registrationConfiguration: SAAKRegistrationConfiguration,
        eventMetadata: SAAKEventMetadata? = null,
    ) {
        // Falls back to a one-element list holding an empty string when the key or the preference
        // is missing.
        val snapKitAppIds =
            sAAKPreference.preference?.getStringSet("SP_KEY_AAK_SNAPKIT_APP_IDS", setOf(""))?.toList() ?: listOf("")

        // Success and failure are only logged, so a tracking error never reaches the caller.
        Disposables.addTo(
            sAAKClient.trackEventDurable(snapKitAppIds, registrationConfiguration, eventMetadata)
                .subscribe({
                    Log.d(TAG, "${registrationConfiguration.sAAKConversionEvent} tracked")
                }, { error ->
                    Log.e(TAG, "${registrationConfiguration.sAAKConversionEvent} failed to track, error: ${error.message}")
                }),
            compositeDisposable,
        )
    }

    /**
     * Call after init. It stops the lifecycle manager, then disposes every subscription collected
     * by trackEvent.
     */
    internal fun destroy() {
        grapheneLiteLifecycleManager.stop()
        compositeDisposable.dispose()
    }

    companion object {
        const val TAG = "SnapAppAdsKit"
        private const val SAAK_NAME = "saak"
        private const val DEBUG_FLAVOR = "debug"
        private const val PROD_FLAVOR = "prod"
    }

    // Initializes the kit, logging instead of throwing on failure.
    internal fun initSafe(
        snapKitAppIds: List<String>,
        context: Context,
    ) {
        // Catches Exception only, so Errors still propagate.
        try {
            init(snapKitAppIds, context)
        } catch (ex: Exception) {
            Log.e(TAG, "Could not initialize AppAdsKit")
        }
    }
}
