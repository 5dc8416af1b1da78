// Stand-in for Adapty's AdaptyPaywall (the Adapty SDK is not served here): the paywall of a placement
// and the ids of the products it offers.
package com.adapty.models

class AdaptyPaywall internal constructor(
    val placementId: String,
    val vendorProductIds: List<String>,
)
