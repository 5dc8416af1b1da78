// Stand-in for Adapty's AdaptyProfile (the Adapty SDK is not served here): the user's access levels and
// subscriptions, each active or not.
package com.adapty.models

class AdaptyProfile internal constructor(
    val accessLevels: Map<String, AccessLevel>,
    val subscriptions: Map<String, Subscription>,
) {
    class AccessLevel internal constructor(val isActive: Boolean)

    class Subscription internal constructor(val isActive: Boolean)
}
