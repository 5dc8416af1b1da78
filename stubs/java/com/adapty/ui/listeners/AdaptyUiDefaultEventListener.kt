// Stand-in for AdaptyUI's AdaptyUiDefaultEventListener (the Adapty SDK is not served here): what an
// AdaptyPaywallView reports; each default does nothing, so the app's overrides decide.
package com.adapty.ui.listeners

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI

open class AdaptyUiDefaultEventListener {

    open fun onActionPerformed(action: AdaptyUI.Action, view: AdaptyPaywallView) {}

    open fun onProductSelected(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}

    open fun onPurchaseStarted(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}

    open fun onPurchaseSuccess(
        purchasedInfo: AdaptyPurchasedInfo?,
        product: AdaptyPaywallProduct,
        view: AdaptyPaywallView,
    ) {}

    open fun onPurchaseCanceled(product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}

    open fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, view: AdaptyPaywallView) {}

    open fun onRestoreSuccess(profile: AdaptyProfile, view: AdaptyPaywallView) {}
}
