/*
 * Shows one sticker full screen from a URI passed in the launching intent, with animations
 * autoplayed through Fresco, and for non-premium users adds a native ad template and a banner.
 * onCreate reads the intent extras into uri and from, and later steps use them to decide what is
 * displayed and whether the share button acts. createNativeAds builds an AdLoader, keeps the
 * loaded ad in nativeAd_ and hands it to the callback that shows it. onDestroy releases that ad,
 * and getAdRequest picks a personalized or non-personalized request from the stored consent flag.
 */
package com.brivelor.figurinhasanimadas.ui.stickerView

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivityStickerViewBinding
import com.brivelor.figurinhasanimadas.ui.ShareActivity
import com.brivelor.figurinhasanimadas.ui.common.Detalhes
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

class StickerViewActivity : AppCompatActivity() {
    /**
     * The first two values are the intent extra keys, and the last two are pack-type values
     * compared against from.
     */
    companion object {
        var stickerView = "sticker_view"
        var packType = "pack_type"
        var community = "community"
        var myProfile  = "myprofile"
    }

    /**
     * Reset to false at the start of each createNativeAds call; the failure callback only reads
     * it.
     */
    var onAdFailedToLoadFirstTime: Boolean = false
    lateinit var binding: ActivityStickerViewBinding
    /**
     * Holds the most recently loaded native ad so that onDestroy can destroy it.
     */
    var nativeAd_: NativeAd? = null
    var uri = ""
    /**
     * Stays empty when the pack-type extra is missing, so neither the myProfile branch nor the
     * community branch applies.
     */
    var from = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Fresco.initialize(this)
        binding = ActivityStickerViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent != null) {
            if (intent.hasExtra(stickerView)) {
                    // A null extra becomes the text "null" through toString, which is not empty
                    // and would be handed to Fresco.
                    uri = intent.getStringExtra(stickerView).toString()
                    }
            if (intent.hasExtra(packType)) {
                    from = intent.getStringExtra(packType).toString()
                    }
        }

        // Invisible rather than gone, so the share button still takes up its space in the layout.
        if (from == myProfile) {
            binding.share.visibility = View.INVISIBLE
        }

        // With no URI, no controller is set and the image view stays blank.
        if (uri.isNotEmpty())
        {

            val draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()

            binding.myImageView.setController(draweeController)
        }

        if (!SharedPreferences.isPremium(this)) {
            // The callback runs only after an ad arrives, so the template is styled and shown only
            // at that point.
            createNativeAds { nativeAd: NativeAd? ->
                if (nativeAd == null) {
                    return@createNativeAds
                }
                val styles = NativeTemplateStyle.Builder().build()
                binding.frameLayout.setStyles(styles)
                binding.frameLayout.setNativeAd(nativeAd)
                binding.frameLayout.visibility = View.VISIBLE
            }

            // The banner loads into rltv independently of the native ad.
            AdUtils.loadBanner(this@StickerViewActivity, binding.rltv)
        }
        else {
            // Premium users see neither ad container.
            binding.rltv.visibility = View.GONE
            binding.frameLayout.visibility = View.INVISIBLE
        }

        binding.backBtn.setOnClickListener {
            this.finish()
        }

        binding.share.setOnClickListener {
            // Only community packs open ShareActivity; for any other pack type, a tap on the
            // button does nothing.
            if (from == community) {
                val intent = Intent(this, ShareActivity::class.java)
                // Sends Detalhes.identifier when Detalhes.fromCommunity is set, and
                // Detalhes.stickerId otherwise.
                intent.putExtra("id_pack", if (Detalhes.fromCommunity) Detalhes.identifier else Detalhes.stickerId)
                intent.putExtra("pack", Detalhes.pack.toString())
                startActivity(intent)
            }
        }
    }

    private fun createNativeAds(adBus: (nativeAd: NativeAd) -> Unit) {

        onAdFailedToLoadFirstTime = false

        // Premium users get no loader and no request, so the callback never runs.
        if (SharedPreferences.isPremium(this)) return
        val ac = AdClass()

        val adLoader =
            AdLoader.Builder(
                this, this.getString(R.string.nativeads)
            ).forNativeAd { nativeAd ->
                run {
                    Log.d("tutActivity", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ")
                    // An ad that arrives after the activity is destroyed is released at once,
                    // because onDestroy has already run and would never free it.
                    if (isDestroyed) {
                        nativeAd.destroy()
                        return@forNativeAd
                    }
                    nativeAd_ = nativeAd
                    adBus(nativeAd)
                }
            }.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Logs an ad click event.
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    // Logs an ad impression event.
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d("stickerview", "onAdFailedToLoad-> loadAdError: $loadAdError")
                    if (!onAdFailedToLoadFirstTime) {
                    }
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()

        adLoader.loadAd(this.getAdRequest(this));

        ac.setAdLoader(adLoader)
    }

    override fun onDestroy() {
        // The stored ad is destroyed and cleared before the superclass teardown.
        nativeAd_?.destroy()
        nativeAd_ = null
        super.onDestroy()
    }

    private fun getAdRequest(activity: Activity?): AdRequest {
        // A null activity is treated the same as missing consent.
        return if (activity != null && SharedPreferences.getIsConsentGivenGDPR(activity)) {
            AdRequest.Builder().build()
        } else {
            // Without GDPR consent, request non-personalized ads
            val b = Bundle()
            b.putString("npa", "1")
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, b)
                .build()
        }
    }
}
