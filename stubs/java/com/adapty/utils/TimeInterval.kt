// Stand-in for Adapty's TimeInterval (the Adapty SDK is not served here): a load timeout; the
// stand-in loads nothing over the network, so no timeout applies.
package com.adapty.utils

class TimeInterval private constructor() {
    companion object {
        @JvmField
        val INFINITE = TimeInterval()
    }
}
