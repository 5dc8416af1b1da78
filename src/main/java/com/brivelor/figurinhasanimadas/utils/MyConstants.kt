/*
 * Holds process-wide mutable state that other screens read and write: paywalls, view
 * configurations and product lists for each placement, plus flags and fixed key strings. Every
 * nullable field stays null until some caller assigns it, so readers must handle null. Values live
 * only in memory and are lost when the process ends.
 */
package com.brivelor.figurinhasanimadas.utils

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyUI
import com.airbnb.lottie.LottieComposition

object MyConstants {

    /**
     * Each of the three groups below has a Tutorial, Upgrade, Onboarding and default slot,
     * matching the four PLACEMENT_ strings.
     */
    var adapty_paywall_Tutorial: AdaptyPaywall? = null
    var adapty_paywall_Upgrade: AdaptyPaywall? = null
    var adapty_paywall_Onboarding: AdaptyPaywall? = null
    var adapty_paywall_Default: AdaptyPaywall? = null

    var adapty_config_Tutorial: AdaptyUI.ViewConfiguration? = null
    var adapty_config_Upgrade: AdaptyUI.ViewConfiguration? = null
    var adapty_config_Onboarding: AdaptyUI.ViewConfiguration? = null
    var adapty_config_defualt: AdaptyUI.ViewConfiguration? = null

    var adapty_product_Tutorial: List<AdaptyPaywallProduct>? = null
    var adapty_product_Upgrade: List<AdaptyPaywallProduct>? = null
    var adapty_product_Onboarding: List<AdaptyPaywallProduct>? = null
    var adapty_product_Defualt: List<AdaptyPaywallProduct>? = null
    var FROM_COMPAIGN = false

    var IS_REQ_OVERLAY_PERMISSION = false

    /**
     * Declared with a mix of val and var, so the var strings can be reassigned by any caller, and
     * every later reader sees the new value.
     */
    val IS_COMPAIGN_USER = "is_compaign_user"
    var COMP_SESSION_APPOPEN = "compaign_user_appopen_session"
    val COMPAIGN_DATE = "compaign_date"
    var COMPAIGN_3RD_DAY = false
    val SHOW_PAYMENT_ONE_TIME = "payment_screen_one_time"
    val CAMPAIGN_USER_1ST_SESSION = "compaign_user_1st"
    val SUBSCRIPTION_ALERT = "subscription_alert"

    var PAYWALL_TYPE = "paywall_type"
    var PLACEMENT_ONBOARDING = "Onboarding"
    var PLACEMENT_TUTORIAL = "Tutorial"
    var PLACEMENT_DEFAULT = "Default"
    var PLACEMENT_UPGRADE = "Upgrade"
    /**
     * Stays null until some code stores a parsed composition here, and the last writer wins.
     */
    var preloadedComposition: LottieComposition? = null
}
