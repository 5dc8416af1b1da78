/*
 * Shows an Adapty paywall full screen inside a transparent activity. onCreate leaves with a toast
 * when offline. Otherwise it counts the launch, reads the placement type and optional origin from
 * the intent, and calls loadPaywall. That either reuses the paywall, products and view
 * configuration held in MyConstants or fetches them through a chain of Adapty callbacks. Both
 * paths end in presentPaywall, which stacks a PaywallUiFragment over the content. Companion fields
 * are shared across instances and steer how a back press leaves after a two-second wait.
 */
package com.brivelor.figurinhasanimadas.ui.paywall

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.AdaptyUI
import com.adapty.utils.AdaptyResult
import com.adapty.utils.TimeInterval
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.tutorial.TutorialActivity
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.MyConstants.PAYWALL_TYPE
import com.brivelor.figurinhasanimadas.utils.MyConstants.PLACEMENT_DEFAULT
import com.brivelor.figurinhasanimadas.utils.MyConstants.PLACEMENT_ONBOARDING
import com.brivelor.figurinhasanimadas.utils.MyConstants.PLACEMENT_TUTORIAL
import com.brivelor.figurinhasanimadas.utils.MyConstants.PLACEMENT_UPGRADE
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_config_Onboarding
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_config_Tutorial
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_config_Upgrade
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_config_defualt
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_paywall_Default
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_paywall_Onboarding
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_paywall_Tutorial
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_paywall_Upgrade
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_product_Defualt
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_product_Onboarding
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_product_Tutorial
import com.brivelor.figurinhasanimadas.utils.MyConstants.adapty_product_Upgrade
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.isOnline
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The class uses several deprecated platform APIs, among them ProgressDialog, onBackPressed,
 * overridePendingTransition and FLAG_TRANSLUCENT_STATUS, so the suppression covers the whole
 * class.
 */
@Suppress("DEPRECATION")
class PaywallUi : AppCompatActivity() {
    /**
     * The dialog is built on first use in loadPaywallOnline, so the cached-config path never
     * creates it.
     */
    private val progressDialog: ProgressDialog by lazy { ProgressDialog(this) }
    /**
     * onCreate overwrites this from the PAYWALL_TYPE extra. It both picks a cached placement in
     * loadPaywall and is sent to Adapty.getPaywall as the placement id.
     */
    var paywallType = "Default"
    /**
     * Passed unchanged to the fragment in presentPaywall.
     */
    var from = ""

    /**
     * Companion fields last for the process and are shared by every instance, so a value set
     * during one launch carries into the next.
     */
    companion object {
        /**
         * Becomes true in onCreate when "is_first_open" holds any text, and after every back
         * press; onBackPressed reads it to choose an exit route.
         */
        var canShowInterAds = false


        /**
         * Incremented only after the online check passes, so offline attempts are not counted. For
         * example, the third counted launch gives 3 % 3 == 0.
         */
        var launchCount = 0
        var tooltipEligible = false
        /**
         * Holds the origin from the last launch that carried the WHERE extra; a launch without
         * that extra keeps the previous value.
         */
        var FROM ="From"
        var SPLASH ="splash"
        var SETTING ="Settings"
        /**
         * Used as the intent extra key for the origin.
         */
        var WHERE ="splash"
    }

    // True on every third launch of this screen
    private fun interCrieteria() = launchCount % 3 == 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_main_paywal)
        if (SharedPreferences.getStringValue("is_first_open", this).isNotEmpty()) {
            canShowInterAds = true
        }
        // Checked before counting and before any Adapty call; returning here leaves paywallType at
        // its default.
        if (!isOnline(this)) {
            Toast.makeText(
                applicationContext,
                getString(R.string.internet_not_connected),
                Toast.LENGTH_SHORT
            )
                .show()
            finish()
            return
        }
        launchCount++
        paywallType = intent.getStringExtra(PAYWALL_TYPE).toString()
        if (intent.hasExtra(WHERE))
        {
            FROM = intent.getStringExtra(WHERE).toString()

        }


        loadPaywall()
        // A transparent background, no layout limits and a translucent status bar let the paywall
        // fragment draw edge to edge behind the status bar.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }

    }

    /**
     * For each of the four known placements, the objects stored in MyConstants are used when that
     * placement's config is set. The !! on the paywall and products assumes they were stored along
     * with the config. Any other type, or a missing config, goes through loadPaywallOnline.
     */
    private fun loadPaywall() {
        if (paywallType.equals(PLACEMENT_ONBOARDING)){
            if (adapty_config_Onboarding !=null){
                presentPaywall(adapty_paywall_Onboarding!!, adapty_product_Onboarding!!, adapty_config_Onboarding!!)
            }else{
                loadPaywallOnline()
            }
        }else if (paywallType.equals(PLACEMENT_TUTORIAL)){
            if (adapty_config_Tutorial !=null){
                presentPaywall(adapty_paywall_Tutorial!!, adapty_product_Tutorial!!, adapty_config_Tutorial!!)
            }else{
                loadPaywallOnline()
            }
        }else if (paywallType.equals(PLACEMENT_DEFAULT)){
            if (adapty_config_defualt !=null){
                presentPaywall(adapty_paywall_Default!!, adapty_product_Defualt!!, adapty_config_defualt!!)
            }else{
                loadPaywallOnline()
            }
        }  else if (paywallType.equals(PLACEMENT_UPGRADE)){
            if (adapty_config_Upgrade !=null){
                presentPaywall(adapty_paywall_Upgrade!!, adapty_product_Upgrade!!, adapty_config_Upgrade!!)
            }else{
                loadPaywallOnline()
            }
        } else {
            loadPaywallOnline()
        }


    }

    /**
     * Three Adapty calls run nested, each needing the previous result: placement id to paywall,
     * paywall to products, paywall to view configuration. Any error cancels the spinner, finishes
     * the activity and shows a toast; only a failure at the first step adds the error message. The
     * dialog is non-cancelable, so back cannot interrupt the chain.
     */
    private fun loadPaywallOnline() {
        progressDialog.setCancelable(false)
        progressDialog.show()

        Adapty.getPaywall(paywallType) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val paywall = result.value

                    Adapty.getPaywallProducts(paywall) { productsResult ->
                        when (productsResult) {
                            is AdaptyResult.Success -> {
                                val products = productsResult.value
                                AdaptyUI.getViewConfiguration(paywall, TimeInterval.INFINITE) { viewConfigResult ->
                                    progressDialog.cancel()
                                    when (viewConfigResult) {
                                        is AdaptyResult.Success -> {
                                            val viewConfiguration = viewConfigResult.value

                                            presentPaywall(paywall, products, viewConfiguration)
                                        }

                                        is AdaptyResult.Error -> {
                                            progressDialog.cancel()
                                            finish()
                                            Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show()

                                        }
                                    }
                                }
                            }

                            is AdaptyResult.Error -> {
                                progressDialog.cancel()
                                finish()
                                Toast.makeText(this, "something went wrong", Toast.LENGTH_SHORT).show()

                            }
                        }
                    }
                }

                is AdaptyResult.Error -> {
                    val error = result.error
                    progressDialog.cancel()
                    finish()
                    Toast.makeText(this, "something went wrong" + error.message, Toast.LENGTH_SHORT).show()

                }
            }
        }
    }

    /**
     * The fragment is added into android.R.id.content on top of the layout, with slide animations
     * for enter, exit and back-stack pop. commitAllowingStateLoss lets the commit proceed even
     * after state was saved, which can happen when an Adapty callback returns late.
     */
    private fun presentPaywall(paywall: AdaptyPaywall, products: List<AdaptyPaywallProduct>, viewConfiguration: AdaptyUI.ViewConfiguration) {
        val paywallFragment = PaywallUiFragment.newInstance(paywall, products, viewConfiguration,from)
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down).addToBackStack(null).add(android.R.id.content, paywallFragment).commitAllowingStateLoss()
    }

    /**
     * The exit runs two seconds later in lifecycleScope, so it is dropped if the activity is
     * destroyed first. Premium users, or any case where canShowInterAds is false, just finish.
     * Otherwise a non-splash origin on a third launch and the splash origin both finish with
     * RESULT_CANCELED. An "onboarding" origin opens TutorialActivity with a slide before
     * finishing, and any other origin finishes without calling setResult. Example: launchCount 4
     * from Settings gives 4 % 3 = 1, so it finishes without a result.
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            delay(2000)
            if (!SharedPreferences.isPremium(this@PaywallUi) && canShowInterAds) {
                if (interCrieteria() && FROM!= SPLASH) {
                    setResult(RESULT_CANCELED)
                    finish()
                } else if (FROM == SPLASH) {
                    setResult(RESULT_CANCELED)
                    finish()
                } else
                {

                    if (FROM == "onboarding")
                    {
                        val i = Intent(this@PaywallUi, TutorialActivity::class.java)
                        this@PaywallUi.startActivity(i)
                        this@PaywallUi.overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_right_to_left)
                        finish()
                    }else
                    {
                        finish()
                    }

                }

            } else {


                finish()
            }
            // Set after every back press, so later launches in the same process take the ad-aware
            // branches even when "is_first_open" is empty.
            canShowInterAds = true
            // Runs after finish has already been requested in every branch above.
            super.onBackPressed()
        }

    }


}
