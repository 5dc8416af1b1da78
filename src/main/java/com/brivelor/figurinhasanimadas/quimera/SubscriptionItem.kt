/*
 * Wraps a subscription product and, at construction, takes the offer token from its first
 * subscription offer and the last pricing phase of that offer. Both stay null when the product has
 * no subscription offer list.
 */
package com.brivelor.figurinhasanimadas.quimera

import com.android.billingclient.api.ProductDetails

class SubscriptionItem(productDetails: ProductDetails) : ProductItem(productDetails) {
    var offerToken : String? = null
    var pricingPhase : ProductDetails.PricingPhase? = null
    init {
        offerToken = getSubscriptionOfferDetails()?.offerToken
        pricingPhase = getSubscriptionOfferDetails()?.pricingPhases?.pricingPhaseList?.last()
    }

    private fun getSubscriptionOfferDetails(): ProductDetails.SubscriptionOfferDetails? {
        productDetails.subscriptionOfferDetails?.let {
            return it.first()
        }
        return null
    }
}
