/*
 * Top-level helpers shared across screens: gradient text, bold price text, euro detection, a
 * connectivity check, one-shot system-bar insets, slide animations, paywall prefetch and native-ad
 * loading. loadPaywall chains three asynchronous Adapty callbacks (paywall, then its products,
 * then its view configuration). Each stage runs only after the previous one succeeds, and each
 * result is stored in the MyConstants field for that placement. createNativeAds and the two
 * top-level vars form a process-wide cache: the first ad that loads is kept and handed straight to
 * later callers. getAdRequest picks personalized or non-personalized requests from the stored GDPR
 * consent flag.
 */
@file:JvmName("ExtensionfunKt")

package com.brivelor.figurinhasanimadas.utils

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.ui.AdaptyUI
import com.adapty.utils.AdaptyResult
import com.adapty.utils.TimeInterval
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

/**
 * Process-wide cached ad, set only in the load callback while the activity is alive and never
 * cleared in this file, so once it is set every createNativeAds call reuses it.
 */
var nativeAd_: NativeAd? = null
/**
 * Reset to false at the start of each createNativeAds call and read in that call's failure
 * callback.
 */
var onAdFailedToLoadFirstTime = false

/**
 * The shader runs from x=0 to the measured width of the current text and from y=0 to textSize, so
 * call this after the text is set; later text changes keep the old span. It replaces the shader on
 * the TextView's own paint, which affects all of its text, and CLAMP keeps the end color past that
 * width.
 */
fun gradientText(textView: TextView) {
    val textShader: Shader = LinearGradient(
        0f, 0f, textView.paint.measureText(textView.text.toString()), textView.textSize,
        intArrayOf(Color.parseColor("#FFBBBB"), Color.parseColor("#A15BFB")),
        null, Shader.TileMode.CLAMP
    )

    textView.paint.shader = textShader
}

/**
 * Same as gradientText with a different colour pair and the same precondition that the text is
 * already set.
 */
fun gradientTextPermission(textView: TextView) {
    val textShader: Shader = LinearGradient(
        0f, 0f, textView.paint.measureText(textView.text.toString()), textView.textSize,
        intArrayOf(Color.parseColor("#60D669"), Color.parseColor("#1FAF38")),
        null, Shader.TileMode.CLAMP
    )

    textView.paint.shader = textShader
}

/**
 * gradientColors and textToGradient are parallel lists: entry i of one pairs with entry i of the
 * other. So gradientColors needs at least as many entries as textToGradient, each with at least
 * two ints, and element [1] is used as the start colour and [0] as the end colour.
 */
fun applyGradientToText(
    textView: TextView,
    text: String,
    gradientColors: List<IntArray>,
    textToGradient: List<String>
) {
    val spannableString = SpannableStringBuilder(text)
    for (i in textToGradient.indices) {
        // Only the first occurrence is styled, and a phrase that is not found is skipped; e.g.
        // text "Get Pro now" with phrase "Pro" gives index 4 and a span over 4..7.
        val textToGradientIndex = text.indexOf(textToGradient[i])
        if (textToGradientIndex >= 0) {
            // The gradient is as wide as the phrase and is defined in canvas coordinates. The
            // phrase is drawn at offset x, so it shows the part of the mirrored pattern at that
            // position rather than always starting at the first colour.
            val gradient: Shader = LinearGradient(
                0f, 0f, textView.paint.measureText(
                    textToGradient[i]
                ), 0f,
                gradientColors[i][1], gradientColors[i][0],
                Shader.TileMode.MIRROR
            )
            spannableString.setSpan(
                object : android.text.style.ReplacementSpan() {
                    // Reports the plain measured width, so text after the span is laid out as if
                    // the phrase were drawn normally.
                    override fun getSize(
                        paint: Paint,
                        text: CharSequence,
                        start: Int,
                        end: Int,
                        fm: Paint.FontMetricsInt?
                    ): Int {
                        return paint.measureText(text, start, end).toInt()
                    }

                    override fun draw(
                        canvas: Canvas,
                        text: CharSequence,
                        start: Int,
                        end: Int,
                        x: Float,
                        top: Int,
                        y: Int,
                        bottom: Int,
                        paint: Paint
                    ) {
                        // Drawing the range here at baseline y with the gradient shader replaces
                        // the default rendering of these characters.
                        paint.shader = gradient
                        canvas.drawText(text, start, end, x, y.toFloat(), paint)
                    }
                },
                textToGradientIndex,
                textToGradientIndex + textToGradient[i].length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    textView.text = spannableString
}

fun setPriceText(
    price: String,
    period: String,
    tvPrice: TextView,
    context: Context
) {
    // The resource is formatted with price and period as its two arguments, and the spans below
    // are located inside that formatted result.
    val string = context.getString(R.string.payment_card_title_price_, price, period)
    val ss = SpannableString(string)

    // indexOf finds the first match, so if the price text also appears earlier in the template,
    // that earlier copy is the one made bold.
    val index_price = string.indexOf(price)
    ss.setSpan(StyleSpan(Typeface.BOLD), index_price, index_price + price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    val index_period = string.indexOf(period)
    ss.setSpan(
        StyleSpan(Typeface.BOLD),
        index_period,
        index_period + period.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    // The cancel_anytime string is looked up inside the formatted text so its words can be bolded
    // in place.
    val index_Cancel = string.indexOf(context.getString(R.string.cancel_anytime))
    ss.setSpan(
        StyleSpan(Typeface.BOLD),
        index_Cancel,
        index_Cancel + context.getString(R.string.cancel_anytime).length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );

    // e.g. price "4.99" and period "week" show "4.99/week".
    tvPrice.text = "$price/$period"

}

/**
 * The match is case-sensitive on substrings: only "eur" or "EUR" in either argument counts, so
 * "Eur" or a currency symbol alone gives false.
 */
fun checkEuroPrice(currencyCode: String, simplePrice: String): Boolean {
    return if (currencyCode.contains("eur") || currencyCode.contains("EUR")){
        true
    } else  simplePrice.contains("eur") || simplePrice.contains("EUR")
}

/**
 * A null active network or null capabilities gives false. On Q and above only cellular or Wi-Fi
 * transports count, and no internet-validation capability is checked. Older versions fall back to
 * NetworkInfo's connected-or-connecting state.
 */
fun isOnline(c: Context): Boolean {
    val cm = c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }
        }
    } else {
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork != null) {
            // connected to the internet
            if (activeNetwork.isConnectedOrConnecting) {
                return true
            }
        }
    }
    return false
}

/**
 * The listener removes itself on the first dispatch, so action runs at most once per call. The
 * insets are returned unchanged, so dispatch to the rest of the hierarchy continues.
 */
fun View.onReceiveSystemBarsInsets(action: (systemBars: Insets) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        action(systemBars)
        insets
    }
}

/**
 * All three stages are asynchronous, and an error at any stage silently ends the chain, leaving
 * that placement's fields at their previous values. A placement string outside the four constants
 * is still fetched, but nothing is stored.
 */
fun loadPaywall(paywallType: String) {

    Adapty.getPaywall(paywallType) { paywallResult ->
        if (paywallResult is AdaptyResult.Success) {
            val paywall: AdaptyPaywall = paywallResult.value
            when (paywallType) {
                MyConstants.PLACEMENT_ONBOARDING -> {
                    MyConstants.adapty_paywall_Onboarding = paywall
                }
                MyConstants.PLACEMENT_TUTORIAL -> {
                    MyConstants.adapty_paywall_Tutorial = paywall
                }
                MyConstants.PLACEMENT_DEFAULT -> {
                    MyConstants.adapty_paywall_Default = paywall
                }
                MyConstants.PLACEMENT_UPGRADE -> {
                    MyConstants.adapty_paywall_Upgrade = paywall
                }
            }
            // Products are requested only after the paywall itself loaded, and they are stored
            // under the same placement.
            Adapty.getPaywallProducts(paywall) { productResult ->
                if (productResult is AdaptyResult.Success) {
                    val products = productResult.value
                    when (paywallType) {
                        MyConstants.PLACEMENT_ONBOARDING -> {
                            MyConstants.adapty_product_Onboarding = products
                        }
                        MyConstants.PLACEMENT_TUTORIAL -> {
                            MyConstants.adapty_product_Tutorial = products
                        }
                        MyConstants.PLACEMENT_DEFAULT -> {
                            MyConstants.adapty_product_Defualt = products
                        }
                        MyConstants.PLACEMENT_UPGRADE -> {
                            MyConstants.adapty_product_Upgrade = products
                        }
                    }

                    // Passes an unlimited TimeInterval. The configuration is stored only if the
                    // products step before it succeeded.
                    AdaptyUI.getViewConfiguration(paywall, TimeInterval.INFINITE) { configResult ->
                        when (configResult) {
                            is AdaptyResult.Success -> {
                                when (paywallType) {
                                    MyConstants.PLACEMENT_ONBOARDING -> {
                                        MyConstants.adapty_config_Onboarding = configResult.value
                                    }
                                    MyConstants.PLACEMENT_TUTORIAL -> {
                                        MyConstants.adapty_config_Tutorial = configResult.value
                                    }
                                    MyConstants.PLACEMENT_DEFAULT -> {
                                        MyConstants.adapty_config_defualt = configResult.value
                                    }
                                    MyConstants.PLACEMENT_UPGRADE -> {
                                        MyConstants.adapty_config_Upgrade = configResult.value
                                    }
                                }

                            }
                            is AdaptyResult.Error -> {
                            }
                        }
                    }
                } else if (productResult is AdaptyResult.Error) {
                }
            }
        } else if (paywallResult is AdaptyResult.Error) {
        }
    }


}

/**
 * The text must be non-empty, since Android rejects zero-length exclusive spans. The gradient
 * spans the measured width of the whole text, and MIRROR repeats it back and forth beyond that
 * width.
 */
fun applyGradientToSingleText(textView: TextView, text: String, startColor: Int, endColor: Int) {
    val gradient = LinearGradient(
        0f, 0f, textView.paint.measureText(text), 0f,
        startColor, endColor,
        Shader.TileMode.MIRROR
    )

    val spannableString = SpannableStringBuilder(text).apply {
        setSpan(
            object : ReplacementSpan() {
                override fun getSize(
                    paint: Paint,
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    fm: Paint.FontMetricsInt?
                ): Int {
                    return paint.measureText(text, start, end).toInt()
                }

                override fun draw(
                    canvas: Canvas,
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    x: Float,
                    top: Int,
                    y: Int,
                    bottom: Int,
                    paint: Paint
                ) {
                    paint.shader = gradient
                    canvas.drawText(text, start, end, x, y.toFloat(), paint)
                }
            },
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    textView.text = spannableString
}

/**
 * The view starts shifted right by its full width and slides to its own position. If it has not
 * been laid out yet, width is 0 and it appears without moving.
 */
fun View.showWithRightToLeftAnimation(duration: Long = 300) {
    val animation = TranslateAnimation(width.toFloat(), 0f, 0f, 0f)
    animation.duration = duration
    visibility = View.VISIBLE
    startAnimation(animation)
}

/**
 * The view slides left by its own width. Visibility becomes GONE only in onAnimationEnd, so it
 * stays visible while moving.
 */
fun View.hideWithRightToLeftAnimation(duration: Long = 300) {
    val animation = TranslateAnimation(0f, -width.toFloat(), 0f, 0f)
    animation.duration = duration
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {

        }

        override fun onAnimationStart(p0: Animation?) {

        }

        override fun onAnimationEnd(p0: Animation?) {
            visibility = View.GONE
        }

    })
    startAnimation(animation)
}
/**
 * Premium users get no callback at all. With a cached ad, adBus runs synchronously with it.
 * Otherwise it runs later, when the ad loads.
 */
fun createNativeAds(context: Activity, adBus: (nativeAd:NativeAd) -> Unit) {
    val TAG = "tutActivity"
    onAdFailedToLoadFirstTime = false
    if (SharedPreferences.isPremium(context)) {
        return
    }
    if (nativeAd_ == null) {
        val ac = AdClass()
        val adLoader = AdLoader.Builder(
            context,
            context.getString(R.string.nativeads)
        )
            .forNativeAd { nativeAd ->
                Log.d(TAG, "CommunityScreen  - onNativeAdLoaded-> nativeAd: ")
                // An ad that arrives after the activity is destroyed is neither cached nor passed
                // to adBus.
                if (context.isDestroyed) {
                    // The activity is already destroyed, so destroy the ad immediately.
                    nativeAd.destroy()
                    return@forNativeAd
                }
                nativeAd_ = nativeAd
                adBus(nativeAd)

            }
            .withAdListener(object : AdListener() {
                // Clicks and impressions are forwarded to logTiktokEvent with the matching event
                // names.
                override fun onAdClicked() {
                    super.onAdClicked()
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                // A failed load only logs the error, so adBus is never called for it.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d("stickerview", "onAdFailedToLoad-> loadAdError: $loadAdError")
                    if (!onAdFailedToLoadFirstTime) {
                    } else {

                    }
                }

            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .build()
            )
            .build()
        // The request's personalization depends on the consent flag read in getAdRequest.
        adLoader.loadAd(getAdRequest(context))
        // The loader is handed to the AdClass instance created above.
        ac.setAdLoader(adLoader)
    } else {
        adBus(nativeAd_!!)

    }

}

/**
 * A null context is treated like missing consent and takes the non-personalized branch.
 */
private fun getAdRequest(context: Activity?): AdRequest {
    return if (context != null && SharedPreferences.getIsConsentGivenGDPR(context)) {
        // Consent has been given.
        AdRequest.Builder().build()
    } else {
        // Consent has not been given: request non-personalized ads.
        val extras = Bundle()
        // This bundle is attached as network extras for AdMobAdapter.
        extras.putString("npa", "1")

        AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }
}
