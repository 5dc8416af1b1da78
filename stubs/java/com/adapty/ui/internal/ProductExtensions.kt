// Stand-in for AdaptyUI's product helpers (the Adapty SDK is not served here): the payment mode of a
// product's introductory pricing phase.
package com.adapty.ui.internal

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProductDiscountPhase

/**
 * Read from the first offer: null when it has a single (recurring) phase, FREE_TRIAL when its
 * first phase costs nothing, PAY_AS_YOU_GO otherwise.
 */
fun AdaptyPaywallProduct.getPaymentMode(): AdaptyProductDiscountPhase.PaymentMode? {
    val phases = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList
    if (phases == null || phases.size < 2) {
        return null
    }
    return if (phases.first().priceAmountMicros == 0L) {
        AdaptyProductDiscountPhase.PaymentMode.FREE_TRIAL
    } else {
        AdaptyProductDiscountPhase.PaymentMode.PAY_AS_YOU_GO
    }
}
