/*
 * Language picker that starts onboarding. onCreate fills a RecyclerView with a fixed list of
 * twelve languages. Tapping one applies the locale through Lingver, stores its code under
 * "Locale.Helper.Selected.Language" and replaces this screen with PermissionActivity. The heading
 * gets two of its substrings colored. Non-premium users also get a native ad in a template view.
 * The ad is loaded with a request for non-personalized ads unless GDPR consent is stored, and it
 * is kept in nativeAd so onDestroy can release it.
 */
package com.brivelor.figurinhasanimadas.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivitySelectLanguageBinding
import com.brivelor.figurinhasanimadas.ui.adapter.CountryAdapter
import com.brivelor.figurinhasanimadas.ui.model.Country
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName
import com.yariksoffice.lingver.Lingver

class SelectLanguageActivity : AppCompatActivity() {
    lateinit var binding: ActivitySelectLanguageBinding
    private var nativeAd: NativeAd?=null
    private var onAdFailedToLoadFirstTime=false

    private var countryList: List<Country> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivitySelectLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        changeTextColor()
        // Has to run before the adapter is built, since the adapter receives countryList as it
        // stands at construction; calling it later would leave the list empty.
        countriesList()
        binding.rvLanguage.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // The click callback receives the second Country argument, the language code such as "pt",
        // and hands it to Lingver and the stored preference.
        val adapter = CountryAdapter(countryList) { countryCode ->
            Lingver.getInstance().setLocale(this, countryCode)
            SharedPreferences.storeString("Locale.Helper.Selected.Language", countryCode, this)
            startActivity(Intent(this, PermissionActivity::class.java))
            finish()
        }

        binding.rvLanguage.adapter = adapter
        createNativeAds()
    }

    override fun onDestroy() {
        // Frees the loaded native ad's resources when the screen goes away.
        nativeAd?.destroy()
        super.onDestroy()
    }
    private fun changeTextColor() {
        val oriText = getString(R.string.select_language_txt)
        val spannable = SpannableString(oriText)
        val substring1 = getString(R.string.select_your_txt)
        // Span offsets assume select_your_txt and language_txt both occur inside
        // select_language_txt in the active translation; indexOf returns only the first match, or
        // -1 when the text is absent.
        val startIndex1 = oriText.indexOf(substring1)

        val substring2 = getString(R.string.language_txt)
        val startIndex2 = oriText.indexOf(substring2)

        // Set color for "select_your_txt"
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.ob_ind_select
                )
            ), startIndex1, startIndex1 + getString(R.string.select_your_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Set color for "language_txt"
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.light_green_ob
                )
            ), startIndex2, startIndex2 + getString(R.string.language_txt).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Spans cover [start, start + length), so for a substring at index 7 with length 4 the
        // color applies to characters 7 to 10.
        binding.txtAppLogo.text = spannable
    }

    private fun countriesList() {
        // Display name first, language code second; Indonesian uses "in", the code Java's Locale
        // has long used for that language.
        countryList = listOf(
            Country("Arabic","ar"),
            Country("English","en"),
            Country("German","de"),
            Country("French","fr"),
            Country("Hindi","hi"),
            Country("Indonesian","in"),
            Country("Malay","ms"),
            Country("Portuguese","pt"),
            Country("Spanish","es"),
            Country("Thai","th"),
            Country("Turkish","tr"),
            Country("Vietnamese","vi")
        )
    }



//    ------------------------native-------------------------------------
    private fun createNativeAds() {
        onAdFailedToLoadFirstTime = false
        // Premium users get no ad request at all; the frame is only hidden.
        if (SharedPreferences.isPremium(this)) {
            binding.frameLayout.visibility = View.GONE
        } else {
            val adClass = AdClass()
            val adLoader = AdLoader.Builder(this, getString(R.string.nativeads))
                .forNativeAd { loadedNativeAd: NativeAd ->
                    if (isDestroyed) {
                        loadedNativeAd.destroy()
                        return@forNativeAd
                    }
                    // Kept in the field so onDestroy can destroy it later.
                    this@SelectLanguageActivity.nativeAd = loadedNativeAd
                    val styles = NativeTemplateStyle.Builder().build()
                    binding.frameLayout.setStyles(styles)
                    binding.frameLayout.setNativeAd(this@SelectLanguageActivity.nativeAd)
                    // The frame becomes visible only after the ad is bound, so no empty template
                    // shows while loading.
                    binding.frameLayout.visibility = View.VISIBLE
                }
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        // Ad clicks and impressions are forwarded as TikTok app events.
                        logTiktokEvent(EventName.IN_APP_AD_CLICK)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        logTiktokEvent(EventName.IN_APP_AD_IMPR)
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
            adLoader.loadAd(getAdRequest(this))
            adClass.adLoader = adLoader
        }
    }

    private fun getAdRequest(context: Activity?): AdRequest {
        // Without stored GDPR consent, or without a context, the AdMob "npa" extra set to "1" asks
        // for non-personalized ads only.
        return if (context != null && SharedPreferences.getIsConsentGivenGDPR(context)) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
    }



}
