/*
 * Hosts an Adapty paywall view whose paywall, products and view configuration are handed in
 * through newInstance before the fragment is shown. onViewCreated stops early unless all three
 * inputs and the paywall view are present, then attaches a listener and renders the paywall once
 * system bar insets arrive. The listener forwards purchase, selection, cancel and failure events
 * to QuimeraInit and TikTok logging, and marks the user premium on success or restore. Closing
 * goes through closePaywall, which uses the premium flag and the PaywallUi counters to choose how
 * the host activity ends.
 */
package com.brivelor.figurinhasanimadas.ui.paywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProductDiscountPhase
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.ui.AdaptyPaywallInsets
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.internal.getPaymentMode
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.quimera.QuimeraInit
import com.brivelor.figurinhasanimadas.quimera.SubscriptionItem
import com.brivelor.figurinhasanimadas.ui.tutorial.TutorialActivity
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.onReceiveSystemBarsInsets
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName
import org.greenrobot.eventbus.EventBus

class PaywallUiFragment : Fragment(R.layout.fragment_paywall_ui) {
    private var isAlertShowing = false
    /**
     * Paywall, products and viewConfiguration are set only by newInstance, so a fragment built any
     * other way keeps them empty or null and onViewCreated returns before wiring anything.
     */
    private var paywall: AdaptyPaywall? = null
    var products: List<AdaptyPaywallProduct> = listOf()
    private var viewConfiguration: AdaptyUI.ViewConfiguration? = null
    var from: String = ""

    /**
     * Set true in onResume and false in onPause, so it reflects whether the fragment is currently
     * resumed.
     */
    private var mIsRunning = true


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment layout root has to be an AdaptyPaywallView, because every later call goes
        // through this cast view.
        val paywallView = (view as? AdaptyPaywallView) ?: run {

            return
        }
        val viewConfig = viewConfiguration ?: run {

            return
        }
        val paywall = paywall ?: run {

            return
        }

        paywallView.setEventListener(object : AdaptyUiDefaultEventListener() {
            override fun onPurchaseSuccess(
                purchasedInfo: AdaptyPurchasedInfo?,
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                super.onPurchaseSuccess(purchasedInfo, product, view)
                // A null purchasedInfo skips all logging and leaves the premium flag untouched,
                // even though the purchase reported success.
                purchasedInfo?.let {
                    // A product whose payment mode is FREE_TRIAL is logged as START_TRIAL, and any
                    // other mode, such as a regular subscription, is logged as SUBSCRIBE.
                    if (product.getPaymentMode() == AdaptyProductDiscountPhase.PaymentMode.FREE_TRIAL) {
                        logTiktokEvent(EventName.START_TRIAL)
                    } else {
                        logTiktokEvent(EventName.SUBSCRIBE)
                    }
                    if (context != null) {
                        QuimeraInit.userPurchased(context!!, it.purchase)
                    }

                    setPremium()
                }
            }

            override fun onProductSelected(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                super.onProductSelected(product, view)
                if (context != null) {
                    // Selecting a product and starting its purchase both send the same
                    // SubscriptionItem built from the product's details.
                    QuimeraInit.sendSkuDetails(
                        context!!,
                        SubscriptionItem(product.productDetails)
                    )
                }

            }


            override fun onPurchaseFailure(
                error: AdaptyError,
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                super.onPurchaseFailure(error, product, view)
                if (context != null) {
                    QuimeraInit.billingError(context!!)
                }
                if (activity != null) {
                    // The toast appears only while the fragment is attached, because activity is
                    // null after detaching.
                    Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                }

            }

            override fun onActionPerformed(action: AdaptyUI.Action, view: AdaptyPaywallView) {
                super.onActionPerformed(action, view)
                // Only the Close action is handled here; every other action is left to the default
                // listener.
                if (action == AdaptyUI.Action.Close) {
                    closePaywall()
                }
            }

            override fun onPurchaseStarted(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                super.onPurchaseStarted(product, view)
                Log.e("onPurchaseStarted", ">")
                if (context != null) {
                    QuimeraInit.sendSkuDetails(
                        context!!,
                        SubscriptionItem(product.productDetails)
                    )
                }

            }

            override fun onPurchaseCanceled(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                super.onPurchaseCanceled(product, view)
                if (context != null) {
                    QuimeraInit.userCancelBilling(context!!)
                }
            }

            override fun onRestoreSuccess(
                profile: AdaptyProfile,
                view: AdaptyPaywallView,
            ) {
                // Only the "premium" access level counts here. When it is active the flag is
                // stored and the activity finishes, without the RESULT_OK and
                // PurchaseFinishedEvent that setPremium adds.
                profile.accessLevels["premium"]?.let {
                    if (it.isActive && requireActivity() != null) {
                        com.brivelor.figurinhasanimadas.utils.SharedPreferences.setPremium(
                            true,
                            requireActivity()
                        )
                        requireActivity().finish()
                    }
                }
            }
        }
        )
        // Showing the paywall waits for the insets, so the Adapty content is laid out with the
        // real top and bottom bar sizes.
        paywallView.onReceiveSystemBarsInsets { insets ->
            val adaptyInsets = AdaptyPaywallInsets.of(insets.top, insets.bottom)
            // The tag resolver returns "test" for the USERNAME tag and null for any other tag.
            val customTags = mapOf("USERNAME" to "test")
            paywallView.showPaywall(
                viewConfig, products, adaptyInsets,
                tagResolver = { tag -> customTags[tag] },

                )
        }
    }

    /**
     * Stores the premium flag, notifies EventBus subscribers and sets RESULT_OK, but leaves the
     * activity open; closing happens separately, for example through closePaywall.
     */
    fun setPremium() {
        if (requireActivity() != null) {
            com.brivelor.figurinhasanimadas.utils.SharedPreferences.setPremium(
                true,
                requireActivity()
            )
            EventBus.getDefault().post(PurchaseFinishedEvent())
            requireActivity().setResult(Activity.RESULT_OK)
        }
    }


    override fun onResume() {
        super.onResume()
        mIsRunning = true
    }

    override fun onPause() {
        super.onPause()
        mIsRunning = false
    }


    companion object {

        /**
         * The factory writes all four inputs straight into the new instance's fields instead of
         * fragment arguments.
         */
        fun newInstance(
            paywall: AdaptyPaywall,
            products: List<AdaptyPaywallProduct>,
            viewConfig: AdaptyUI.ViewConfiguration?,
            fromScreen: String
        ): PaywallUiFragment =
            PaywallUiFragment().apply {
                this.paywall = paywall
                this.products = products
                this.viewConfiguration = viewConfig
                this.from = fromScreen
            }
    }

    private fun interCrieteria(): Boolean {
        // True when launchCount is a multiple of three: counts 0, 3 and 6 give true, while 4 gives
        // false.
        return PaywallUi.launchCount % 3 == 0
    }


    fun closePaywall() {

        if (requireActivity() != null) {

            // A premium user skips every branch below and the activity simply finishes without a
            // result being set here.
            if (!SharedPreferences.isPremium(requireActivity())) {

                if (PaywallUi.canShowInterAds) {
                    // With inter ads allowed, a launchCount of 3 and a non-splash origin finishes
                    // with RESULT_CANCELED. A launchCount of 4 falls through to the origin checks
                    // below.
                    if (interCrieteria() && !(PaywallUi.FROM == PaywallUi.SPLASH)) {
                        activity?.let {
                            it.setResult(Activity.RESULT_CANCELED)
                            it.finish()
                        }
                    } else {
                        // When the origin is splash, this branch ends the same way as the branch
                        // above, with RESULT_CANCELED and finish.
                        if (PaywallUi.FROM == PaywallUi.SPLASH) {
                            activity?.let {
                                it.setResult(Activity.RESULT_CANCELED)
                                it.finish()
                            }

                        } else if (PaywallUi.FROM == "onboarding") {
                            // When the paywall came from onboarding, the tutorial is started
                            // before this activity finishes, so the user continues there.
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    TutorialActivity::class.java
                                )
                            )
                            requireActivity().finish()
                        } else
                            requireActivity().finish()
                    }
                } else {
                    requireActivity().finish()

                }

            } else {

                requireActivity().finish()
            }


        }

        // Runs after every path above, so the next close attempt sees canShowInterAds as true
        // whatever value it had before.
        PaywallUi.canShowInterAds = true


    }

}
