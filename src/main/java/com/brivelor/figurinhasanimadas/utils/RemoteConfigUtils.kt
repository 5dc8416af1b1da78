/*
 * Wraps the Firebase Remote Config default instance to read two boolean flags and a JSON paywall
 * setting, and logs named Analytics events. init must run before either flag getter, because both
 * read the lateinit field that init assigns. getRemoteConfig fills the public paywall fields when
 * a fetch completes and then calls the caller's configsFetched, so code reading those fields
 * should wait for that callback.
 */
package com.brivelor.figurinhasanimadas.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object RemoteConfigUtils {

    private const val TAG = "RemoteConfigUtils"
    private const val YEAR_FLAG = "GPS148_year_sub_flag"
    private const val OnBoarding_Flag = "GPS148_01_onboarding_flag"
    private lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Both flags read false until a fetched value has been activated.
     */
    private val DEFAULTS = hashMapOf<String, Any>(
        YEAR_FLAG to false,
        OnBoarding_Flag to false
    )

    fun init() {
        remoteConfig = getFirebaseRemoteConfig()
    }

    private fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = remoteConfigSettings {
            // Zero lets each fetch go to the server instead of using a cached result.
            minimumFetchIntervalInSeconds = 0
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(DEFAULTS)
        // Runs in the background and only logs once it is done; nothing waits for it.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                Log.d(TAG, "Remote Config Complete")
                Log.d(TAG, "Value -> Year: ${getYearFlag()}")
                Log.d(TAG, "Value-> OnBoarding: ${getOnBoardingFlag()}")


            }
        return remoteConfig
    }

    fun getYearFlag(): Boolean {
        return remoteConfig.getBoolean(YEAR_FLAG)
    }

    fun getOnBoardingFlag(): Boolean {
        return remoteConfig.getBoolean(OnBoarding_Flag)
    }

    interface configsFetched {
        fun onSuccess(success: Boolean)
    }

    /**
     * These keep their initial values if the fetch fails, the parameter is empty, or the array is
     * missing or empty.
     */
    var payWallJson = JSONObject()
    var payWallType = "Paywall-2"
    var productId=""
    var payWallTrialDeal=""
    var TYPE_PAYWALL_1="Paywall-1"
    var TYPE_PAYWALL_2="Paywall-2"

    /**
     * onSuccess(true) runs after every completed fetch, successful or not, so it only signals that
     * the attempt has ended.
     */
    fun getRemoteConfig(fetched: configsFetched): FirebaseRemoteConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 1
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val updated: String = remoteConfig.getString("GPS148_01_paywall_config")
                    if (updated.isNotEmpty()) {
                        payWallJson = JSONObject(remoteConfig.getString("GPS148_01_paywall_config"))
                        // Only the first array element is read. Example: [{"payment card
                        // ID":"Paywall-1","product_id":"p1"}] sets payWallType to Paywall-1 and
                        // productId to p1. Invalid JSON or a missing key throws JSONException
                        // before onSuccess is reached.
                        if (payWallJson.has("Paywall Desgin") && payWallJson.getJSONArray("Paywall Desgin").toString()!="[]") {
                            payWallType =
                                payWallJson.getJSONArray("Paywall Desgin").getJSONObject(0).getString("payment card ID")

                            productId =
                                payWallJson.getJSONArray("Paywall Desgin").getJSONObject(0).getString("product_id")
                            if (productId.isNotEmpty()) {
                                Log.e("payWallType", "RemoteConfig Success===>$payWallType")
                                Log.e("payWallType", "RemoteConfig Success===>$productId")
                            }
                        }

                    }
                    val result = task.result

                    val configInfo: Map<*, *> = remoteConfig.all
                    for ((key) in configInfo) {
                    }
                }
                fetched.onSuccess(true)

            }
        return remoteConfig
    }

    fun logEvent(context: Context, eventStr: String) {
        // Launches on a fresh IO scope so the caller is not blocked; the event is sent under
        // eventStr with no parameters.
        CoroutineScope(Dispatchers.IO).launch {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventStr)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventStr)
            firebaseAnalytics.logEvent(eventStr, null)
        }
    }
}
