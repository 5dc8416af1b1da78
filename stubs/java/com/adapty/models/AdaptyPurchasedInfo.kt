// Stand-in for Adapty's AdaptyPurchasedInfo (the Adapty SDK is not served here): what a completed
// purchase reports. The stand-in completes none, so it never makes one.
package com.adapty.models

import com.android.billingclient.api.Purchase

class AdaptyPurchasedInfo internal constructor(
    val profile: AdaptyProfile,
    val purchase: Purchase,
)
