package com.brivelor.figurinhasanimadas.quimera

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.brivelor.figurinhasanimadas.utils.RemoteConfigUtils

/**
 * Reports the purchase funnel (product shown, purchase, error, cancel) to the app's analytics.
 * The billing manager of the subscription screens keeps the yearly and offer product details here
 * once fetched.
 */
object QuimeraInit {
    var skuDetailYearly: ProductDetails? = null
    var skuDetailOffer: ProductDetails? = null

    fun sendSkuDetails(context: Context, subscriptionItem: SubscriptionItem) {
        RemoteConfigUtils.logEvent(context, "sku_details_" + subscriptionItem.sku)
    }

    fun userPurchased(context: Context, purchase: Purchase) {
        RemoteConfigUtils.logEvent(context, "purchase_" + purchase.products.joinToString("_"))
    }

    fun billingError(context: Context) {
        RemoteConfigUtils.logEvent(context, "billing_error")
    }

    fun userCancelBilling(context: Context) {
        RemoteConfigUtils.logEvent(context, "billing_cancel")
    }
}
