// Stand-in for AdaptyUI's AdaptyUI (the Adapty SDK is not served here): a paywall's view
// configuration, and the actions a paywall view reports.
package com.adapty.ui

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.utils.AdaptyResult
import com.adapty.utils.TimeInterval

object AdaptyUI {

    class ViewConfiguration internal constructor()

    sealed class Action {
        object Close : Action()
    }

    fun getViewConfiguration(
        paywall: AdaptyPaywall,
        loadTimeout: TimeInterval,
        callback: (AdaptyResult<ViewConfiguration>) -> Unit,
    ) {
        val viewConfiguration = ViewConfiguration()
        Adapty.postToMain { callback(AdaptyResult.Success(viewConfiguration)) }
    }
}
