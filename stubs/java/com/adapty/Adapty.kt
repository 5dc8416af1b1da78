// Stand-in for Adapty's Adapty entry point (the Adapty SDK is not served here): paywalls and products
// come from the billing stand-in's catalogue, and the profile has no active access level unless a
// test calls setPremiumAccessForTests. Callbacks come on the main thread.
package com.adapty

import android.content.Context
import android.os.Handler
import android.util.Log
import android.os.Looper
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.android.billingclient.api.StandInCatalog

object Adapty {

    /**
     * Every placement's paywall offers the subscriptions that the app's own billing screens name.
     */
    private val PAYWALL_PRODUCT_IDS = listOf("weekly_subs3_offer", "yearlynt")

    private var premiumAccessForTests = false

    /**
     * The SDK's start-up call; the stand-in reaches no server, so it only logs.
     */
    fun activate(context: Context, apiKey: String) {
        Log.d("Adapty", "activate " + context.packageName)
    }

    /**
     * For tests only: true gives the profile an active "premium" access level; false (the default)
     * gives it none.
     */
    @JvmStatic
    fun setPremiumAccessForTests(active: Boolean) {
        premiumAccessForTests = active
    }

    fun getPaywall(placementId: String, callback: (AdaptyResult<AdaptyPaywall>) -> Unit) {
        val paywall = AdaptyPaywall(placementId, PAYWALL_PRODUCT_IDS)
        postToMain { callback(AdaptyResult.Success(paywall)) }
    }

    fun getPaywallProducts(
        paywall: AdaptyPaywall,
        callback: (AdaptyResult<List<AdaptyPaywallProduct>>) -> Unit,
    ) {
        val products = paywall.vendorProductIds.map { AdaptyPaywallProduct(StandInCatalog.subscription(it)) }
        postToMain { callback(AdaptyResult.Success(products)) }
    }

    fun getProfile(callback: (AdaptyResult<AdaptyProfile>) -> Unit) {
        val accessLevels = if (premiumAccessForTests) {
            mapOf("premium" to AdaptyProfile.AccessLevel(true))
        } else {
            emptyMap()
        }
        val profile = AdaptyProfile(accessLevels, emptyMap())
        postToMain { callback(AdaptyResult.Success(profile)) }
    }

    internal fun postToMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
