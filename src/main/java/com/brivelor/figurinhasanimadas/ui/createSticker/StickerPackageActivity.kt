/*
 * Collects a sticker pack name and author from two text fields and passes them to
 * CreatePackActivity, closing this screen as it goes. For non-premium users, onCreate calls
 * createNativeAds, which builds an AdLoader using the consent-dependent request from getAdRequest.
 * Its callback places the ad in the frameLayout template and makes it visible, while premium users
 * get the frame hidden. The delivered ad is kept in nativeAd_ so onDestroy can release it.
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
import com.brivelor.figurinhasanimadas.databinding.ActivityStickerPackageBinding
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment
import com.brivelor.figurinhasanimadas.ui.create.CreatePackActivity
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

class StickerPackageActivity : AppCompatActivity() {
    var onAdFailedToLoadFirstTime = false
    /**
     * Last ad delivered by the loader, kept so onDestroy can destroy it; null until a load
     * succeeds and again after destruction.
     */
    var nativeAd_: NativeAd? = null
    /**
     * Filled from the input fields only when the create button is pressed, after blank values are
     * replaced by defaults.
     */
    var PacNome = ""
    var PacAutor = ""
    lateinit var binding: ActivityStickerPackageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStickerPackageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (!SharedPreferences.isPremium(this)) {
        // The callback runs whenever the ad arrives, possibly well after onCreate returns, and
        // this is the only place the frame is made visible; if loading fails, this code never
        // shows it.
        createNativeAds { ad ->
                if (ad == null) return@createNativeAds
                val buildnewstyles =
                    NativeTemplateStyle.Builder().build()
                val myTemplate = binding.frameLayout
                myTemplate.setStyles(buildnewstyles)
                myTemplate.setNativeAd(ad)
                val frameLayout =  binding.frameLayout
                frameLayout.visibility = View.VISIBLE
            }
        }else{
            // Premium users never request an ad, so the slot is removed from the layout.
            binding.frameLayout.visibility= View.GONE
        }


            binding.tcriar.setOnClickListener { v: View? ->
                PacNome = binding.userInputDialog.text.toString()
                PacAutor = binding.autorInputDialog.text.toString()
                // Only a truly empty field falls back. For example, an empty name with author "Me"
                // launches the pack as "Stickers" by "Me", but a name of spaces is passed through
                // unchanged.
                if (PacNome.length == 0) {
                    PacNome = "Stickers"
                }
                if (PacAutor.length == 0) {
                    PacAutor = "Animated Stickers"
                }
                openCriarPack(PacNome, PacAutor)
            }
            binding.backBtn.setOnClickListener { finish() }

    }

    private fun openCriarPack(packName: String, packAutor: String) {
        // The static flag is set before the next activity is started, so it is already true when
        // that screen is created.
        CreateFragment.firstTimeCreated = true
        val i = Intent(this@StickerPackageActivity, CreatePackActivity::class.java)
        // The receiving activity must read these same extra keys to get the name and author.
        i.putExtra("PacNome", packName)
        i.putExtra("PacAutor", packAutor)
        startActivity(i)
        // Finishing here means pressing back in the pack screen does not return to this form.
        finish()
    }


    private fun createNativeAds(adBus: (NativeAd)->Unit) {
        onAdFailedToLoadFirstTime = false
        // A second premium guard, so the method loads nothing for premium users even when called
        // without the check in onCreate.
        if (SharedPreferences.isPremium(this)) return
        val ac = AdClass()
        val adLoader = AdLoader.Builder(this, getString(R.string.nativeads))
            .forNativeAd { ad: NativeAd ->
                Log.d("tutActivity", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ")
                // Show the ad.
                if (isDestroyed) {
                    // The ad can arrive after the activity is destroyed. At that point onDestroy
                    // has already run and would never release it, so it is destroyed immediately
                    // and not stored.
                    ad.destroy()
                    return@forNativeAd
                }
                // Stored before being handed to the callback, so onDestroy can release it even if
                // displaying it throws.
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
                    // A failure is only logged; there is no retry, and the frame keeps its current
                    // visibility.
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
        // With stored GDPR consent a plain request is sent. Otherwise, including when the context
        // is null, the "npa" extra set to "1" asks the AdMob adapter for non-personalized ads.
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

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // The stored ad is released before super.onDestroy, and the field is cleared so the ad is
        // not destroyed twice.
        nativeAd_?.destroy()
        nativeAd_ = null
        super.onDestroy()
    }
}
