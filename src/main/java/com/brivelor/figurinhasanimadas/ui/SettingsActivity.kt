/*
 * Shows the settings screen: an upgrade card that opens the paywall, links to the terms and
 * privacy policy, a support email button, and a native ad for users who are not premium. onCreate
 * inflates the layout, registers with EventBus, wires the buttons and starts loading the ad.
 * onDestroy unregisters and destroys any ad it holds. A PurchaseFinishedEvent is delivered on the
 * main thread and hides the upgrade card and the ad once the stored premium flag is set, so the
 * screen updates without being reopened.
 */
package com.brivelor.figurinhasanimadas.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivitySettingBinding
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.Utils
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsActivity : IronSourceActivity() {
    private lateinit var binding: ActivitySettingBinding
    /**
     * Holds the loaded native ad so that onDestroy and onPurchaseFinishedEvent can destroy it. It
     * stays null until an ad arrives, and always stays null for premium users.
     */
    var nativeAd_: NativeAd? = null
    var onAdFailedToLoadFirstTime : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This registration is paired with the unregister in onDestroy. It lets
        // onPurchaseFinishedEvent receive purchase results that are posted while this screen is
        // open.
        EventBus.getDefault().register(this)

        setListeners()
        createNativeAds()
    }

    fun setListeners(){

        // The premium flag is read only once, here. If the flag changes later, only
        // onPurchaseFinishedEvent hides the card.
        if (!SharedPreferences.isPremium(this)) {
            binding.materialCardView.visibility = View.VISIBLE
            binding.paywallbtn.setOnClickListener {
                paymentCard()
            }
        } else {
            binding.materialCardView.visibility = View.GONE
        }
        binding.backBtn.setOnClickListener {
            finish()
        }
        binding.feedbackBtn.setOnClickListener {
            openGmail(this)
        }
        binding.termsButton.setOnClickListener {
            Utils.openURL(this, Uri.parse("https://publisher.example/Service_Terms.html"))
        }
        binding.policyButton.setOnClickListener {
            Utils.openURL(this, Uri.parse("https://www.publisher.example/PrivacyPolicy.html"))
        }
    }

    fun openGmail(activity: Activity) {
        // ACTION_SENDTO with a bare mailto: URI limits matches to email handlers, and setPackage
        // narrows them further to a single app. The recipient is passed in EXTRA_EMAIL as an
        // array.
        val i = Intent(Intent.ACTION_SENDTO)
        i.type = "text/plain"
        i.data = Uri.parse("mailto:")
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@developer.example"))
        i.setPackage("com.google.android.gm")
        try {
            activity.startActivity(Intent.createChooser(i, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        // Destroying the ad releases its resources. The try keeps a failure here from skipping
        // super.onDestroy.
        try {
            nativeAd_?.destroy()
        }catch (e : Exception){
            e.printStackTrace()
        }

        super.onDestroy()
    }

    fun paymentCard() {
        val intent = Intent(this, PaywallUi::class.java)
        // The placement and source extras tell PaywallUi which paywall to show and that it was
        // opened from settings.
        intent.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_UPGRADE)
        intent.putExtra(PaywallUi.WHERE, PaywallUi.SETTING)
        startActivity(intent)
    }

    private fun createNativeAds() {

        onAdFailedToLoadFirstTime = false

        // Premium users never request an ad: the ad container is hidden and no loader is built.
        if (SharedPreferences.isPremium(this)) {
            binding.frameLayout.visibility = View.GONE
            return
        }
        val ac = AdClass()
        val adLoader =
            AdLoader.Builder(this, getString(R.string.nativeads)).forNativeAd { nativeAd ->
                val activityDestroyed = isDestroyed
                Log.d("tutActivity", "CommunityScreen " + " - onNativeAdLoaded-> nativeAd: ")
                // The ad can arrive after the user has left. A destroyed activity must not bind it
                // to views, so the ad is destroyed at once and not kept.
                if (activityDestroyed) {
                    nativeAd.destroy()
                    return@forNativeAd
                }
                nativeAd_ = nativeAd
                val styles = NativeTemplateStyle.Builder().build()
                // The template gets default styles before the ad is bound, and the container is
                // then made visible.
                binding.frameLayout.setStyles(styles)
                binding.frameLayout.setNativeAd(nativeAd_)
                binding.frameLayout.visibility = View.VISIBLE
            }.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Clicks and impressions are reported as TikTok app events, as in-app ad click
                    // and in-app ad impression.
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }
                override fun onAdImpression() {
                    super.onAdImpression()
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d("Tut", "onAdFailedToLoad-> loadAdError: $loadAdError")
                    if (onAdFailedToLoadFirstTime) {
                    }
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(getAdRequest(this))
        ac.setAdLoader(adLoader)
    }



    private fun getAdRequest(context: Activity?): AdRequest {
        // A plain request is built only when there is a context and GDPR consent has been
        // recorded. Otherwise the request carries npa=1 in the AdMob adapter extras, which asks
        // for non-personalized ads.
        if (((context != null) && SharedPreferences.getIsConsentGivenGDPR(context))) {
            return AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            return AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseFinishedEvent(event: PurchaseFinishedEvent) {
        // Nothing in the event itself is read here; the stored premium flag decides. An event that
        // arrives while the flag is still false leaves the screen unchanged.
        if (SharedPreferences.isPremium(this)) {
            binding.materialCardView.visibility = View.GONE
            binding.frameLayout.visibility = View.GONE
            try {
                nativeAd_?.destroy()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }
}
