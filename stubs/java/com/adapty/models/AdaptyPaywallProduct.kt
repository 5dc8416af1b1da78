// Stand-in for Adapty's AdaptyPaywallProduct (the Adapty SDK is not served here): a paywall's product
// with its Play Billing details.
package com.adapty.models

import com.android.billingclient.api.ProductDetails

class AdaptyPaywallProduct internal constructor(
    val productDetails: ProductDetails,
)
