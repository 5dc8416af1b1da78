// Stand-in for AdaptyUI's AdaptyPaywallInsets (the Adapty SDK is not served here): the top and bottom
// space the paywall leaves for the system bars.
package com.adapty.ui

class AdaptyPaywallInsets private constructor(val top: Int, val bottom: Int) {
    companion object {
        @JvmStatic
        fun of(top: Int, bottom: Int) = AdaptyPaywallInsets(top, bottom)
    }
}
