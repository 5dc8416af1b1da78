/*
 * First step of sticker creation: the user picks a static or animated type, and the create button
 * moves on to StickerPackageActivity and closes this screen. handleButtons wires the two type
 * buttons according to premium status. Non-premium users can only record the static type, and
 * their animated button opens PaywallUi instead. Premium users can switch between both types, with
 * the chosen one highlighted. Non-premium users also get the native-ad flow: createNativeAds loads
 * one ad with a consent-aware request from getAdRequest, the callback shows it in frameLayout, and
 * onDestroy destroys the stored ad.
 */
package com.brivelor.figurinhasanimadas.ui.createSticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivityStickersTypeBinding
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi
import com.brivelor.figurinhasanimadas.utils.ChooseType
import com.brivelor.figurinhasanimadas.utils.ChooserView
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

class StickersTypeActivity : AppCompatActivity() {
    var onAdFailedToLoadFirstTime = false
    /**
     * Last ad delivered by the loader, kept only so onDestroy can release it.
     */
    var nativeAd_: NativeAd? = null
    lateinit var binding: ActivityStickersTypeBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStickersTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Premium status is read once here. The listeners keep the behaviour chosen at creation
        // even if the status changes while this screen stays open, for example after a purchase on
        // the paywall.
        handleButtons()
        if (!SharedPreferences.isPremium(this)) {
            // The frame becomes visible only when an ad is delivered; if loading fails it is never
            // shown by this code.
            createNativeAds { ad ->
                if (ad == null) return@createNativeAds
                val buildnewstyles =
                    NativeTemplateStyle.Builder().build()
                val myTemplate = binding.frameLayout
                myTemplate.setStyles(buildnewstyles)
                myTemplate.setNativeAd(ad)
                val frameLayout = binding.frameLayout
                frameLayout.visibility = View.VISIBLE
            }
        }else{
            // Premium users get no ad request, so the slot is removed.
            binding.frameLayout.visibility= View.GONE
        }


        // Moves on to the pack form and finishes, so pressing back from that form skips this type
        // step.
        binding.tcriar.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    this@StickersTypeActivity,
                    StickerPackageActivity::class.java
                )
            )
            finish()
        }
        binding.backBtn.setOnClickListener { finish() }
    }

    private fun handleButtons(){

        if (!SharedPreferences.isPremium(this)){
            binding.btnOptionStatic.setOnClickListener {
                // For non-premium users the static choice is recorded without any restyling, so
                // both buttons keep their laid-out appearance.
                ChooserView.setSelectedType(ChooseType.Static)
            }

            binding.btnOptionAnimated.setOnClickListener {
                // The animated type is not recorded here. The button only opens the paywall, with
                // the default placement and SETTING as the origin.
                val intent = Intent(this, PaywallUi::class.java)
                intent.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_DEFAULT)
                intent.putExtra(PaywallUi.WHERE, PaywallUi.SETTING)
                startActivity(intent)
            }

        }else {
            // The pro label is hidden for users who already have premium.
            binding.proTxt.visibility = View.GONE

            // Each premium button records its type and restyles both buttons, texts and ticks, so
            // exactly one option looks selected. Tapping static gives it the blue background,
            // white text and a visible tick, while animated gets the plain background, black text
            // and a hidden tick.
            binding.btnOptionStatic.setOnClickListener {
                ChooserView.setSelectedType(ChooseType.Static)
                binding.btnOptionStatic.setBackgroundResource(R.drawable.selected_blue_bg)
                binding.btnOptionAnimated.setBackgroundResource(R.drawable.selected_non_outline_bg)
                binding.staticTxt.setTextColor(getColor(R.color.white))
                binding.animatedTxt.setTextColor(getColor(R.color.black))
                binding.staticTick.visibility = View.VISIBLE
                binding.animatedTick.visibility = View.GONE
            }

            binding.btnOptionAnimated.setOnClickListener {
                // This is the mirror of the static handler, with every style swapped; any change
                // to one handler must be matched in the other.
                ChooserView.setSelectedType(ChooseType.Animated)
                binding.btnOptionStatic.setBackgroundResource(R.drawable.selected_non_outline_bg)
                binding.btnOptionAnimated.setBackgroundResource(R.drawable.selected_blue_bg)
                binding.staticTxt.setTextColor(getColor(R.color.black))
                binding.animatedTxt.setTextColor(getColor(R.color.white))
                binding.staticTick.visibility = View.GONE
                binding.animatedTick.visibility = View.VISIBLE

            }
        }
    }


    private fun createNativeAds(adBus: (NativeAd)->Unit) {
        onAdFailedToLoadFirstTime = false
        // A second premium guard, so nothing is loaded for premium users even without the check in
        // onCreate.
        if (SharedPreferences.isPremium(this)) return
        val ac = AdClass()
        val adLoader = AdLoader.Builder(this, getString(R.string.nativeads))
            .forNativeAd { ad: NativeAd ->
                Log.d("tutActivity", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ")
                // Show the ad.
                if (isDestroyed) {
                    // An ad arriving after destruction would never be released by onDestroy, which
                    // has already run, so it is destroyed at once.
                    ad.destroy()
                    return@forNativeAd
                }
                // Stored before the callback runs, so onDestroy can release it.
                nativeAd_ = ad
                adBus.invoke(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Clicks and impressions are reported as in-app ad events through
                    // logTiktokEvent.
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // A load failure is only logged; there is no retry.
                    Log.d("stickerview", "onAdFailedToLoad-> loadAdError: $loadAdError")
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        // The request is built at load time, so it reflects the consent stored at that moment.
        adLoader.loadAd(getAdRequest(this))
        ac.setAdLoader(adLoader)
    }


    private fun getAdRequest(context: Activity?): AdRequest {
        val adRequest: AdRequest
        // Without stored GDPR consent, or with a null context, the "npa" extra set to "1" asks the
        // AdMob adapter for non-personalized ads.
        adRequest = if (context != null && SharedPreferences.getIsConsentGivenGDPR(context)) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        }
        return adRequest
    }

    override fun onDestroy() {
        // The ad is released before super.onDestroy and the field is cleared so it is not
        // destroyed twice.
        nativeAd_?.destroy()
        nativeAd_ = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
