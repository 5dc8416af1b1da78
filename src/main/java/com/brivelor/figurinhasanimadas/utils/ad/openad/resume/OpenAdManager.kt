/*
 * A singleton, created by initialize, loads an app-open ad for the activity given to loadAppOpenAd
 * and shows it as soon as it arrives. Each request first runs a chain of skip checks: the
 * Calldorado screen flag, the overlay-permission flag, premium status, and any full-screen ad
 * already showing. Any match ends the request with onShowAdComplete before a load starts.
 * Otherwise the ad loads with the shared companion key, premium status and the other ad flags are
 * checked again on arrival, and isAppOpenShowing stays true from show until dismissal or show
 * failure. onShowAdFailed is reached only when loading fails.
 */
package com.brivelor.figurinhasanimadas.utils.ad.openad.resume

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.brivelor.figurinhasanimadas.AndroidApp
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.calldorado.CalldoradoPermissions
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdManager
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.logs.logDebug
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.logs.logError
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

/**
 * The private constructor means instances come only from initialize.
 */
class OpenAdManager private constructor(
    application: Application,
    var adUnitId: String
) {
    /**
     * Set once the ad is on screen and cleared on dismissal or show failure; while it is true, new
     * requests complete at once.
     */
    var isAppOpenShowing = false

    /**
     * Set by loadAppOpenAd before each request and used for the premium checks, the load context
     * and showing.
     */
    var currentActivity: Activity? = null

    var isEnabledNoAdsBoolean = false

    companion object {
        /**
         * Each initialize call replaces this instance.
         */
        var appOpenManager: OpenAdManager? = null

        /**
         * Read from a string resource when the companion initialises, shared by every instance,
         * and used as the ad unit in AppOpenAd.load.
         */
        var key: String = AndroidApp.application.getString(R.string.openAd)

        fun initialize(myApplication: Application, adUnitId: String) {
            appOpenManager = OpenAdManager(myApplication, adUnitId)
            // The `== true` comparison turns a null context into false.
            appOpenManager?.isEnabledNoAds = myApplication.applicationContext?.let {
                SharedPreferences.isPremium(it)
            } == true
        }
    }

    /**
     * Writes the companion key, so every later load from any instance uses it.
     */
    fun setAppKey(appOpenkey: String) {
        key = appOpenkey
    }

    var isEnabledNoAds: Boolean
        get() = isEnabledNoAdsBoolean
        set(enabledNoAds) {
            isEnabledNoAdsBoolean = enabledNoAds
        }


    private fun loadAndShowAppOpen(
        activity: Activity,
        showAdCompleteListener: OnShowAdCompleteListener = object: OnShowAdCompleteListener {
            override fun onShowAdComplete() {}
            override fun onShowAdFailed() {}
        }
    ) {

        // Each guard ends the flow with onShowAdComplete rather than onShowAdFailed, so a skipped
        // ad looks the same to callers as a closed one.
        if(CalldoradoPermissions.IS_CALLDORADO_SCREEN){
            showAdCompleteListener.onShowAdComplete()
            return
        }

        if(MyConstants.IS_REQ_OVERLAY_PERMISSION){
            showAdCompleteListener.onShowAdComplete()
            return
        }

        // This depends on loadAppOpenAd having just set currentActivity.
        if (SharedPreferences.isPremium(currentActivity!!)) {
            showAdCompleteListener.onShowAdComplete()
            return
        }

        // Keeps an app-open ad from stacking on another app-open, interstitial or rewarded ad.
        if (isAppOpenShowing || AdManager.IS_INTER_SHOWING || AdManager.IS_Rewarded_SHOWING) {
            showAdCompleteListener.onShowAdComplete()
            return
        }

        logDebug("isShowingAd: else")

        val loadCallback: AppOpenAd.AppOpenAdLoadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    ad.apply {

                        // The callback is attached before show, so dismissal and show-failure
                        // events reach the listener.
                        fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                isAppOpenShowing = false
                                showAdCompleteListener.onShowAdComplete()
                                logDebug("On AppOpen Dismiss")

                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                                isAppOpenShowing = false
                                showAdCompleteListener.onShowAdComplete()
                                logError("Ad Failed To Show Full-Screen Content: ${adError.message}")

                            }

                            override fun onAdShowedFullScreenContent() {
                                logTiktokEvent(EventName.IN_APP_AD_IMPR)
                                isAppOpenShowing = true

                            }
                        }


                        // Checks again because premium status or another ad may have changed
                        // during the load; if currentActivity is null here, nothing is shown and
                        // the listener is not called.
                        currentActivity?.let {

                            if (SharedPreferences.isPremium(it) || AdManager.IS_INTER_SHOWING || AdManager.IS_Rewarded_SHOWING) {
                                showAdCompleteListener.onShowAdComplete()
                            } else {
                                show(it)
                            }

                        }

                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // This is the only path that calls onShowAdFailed.
                    showAdCompleteListener.onShowAdFailed()
                    logError("Ad Failed To Load, Reason: ${loadAdError.responseInfo}")
                }
            }

        AppOpenAd.load(currentActivity!!, key, getAdRequest(currentActivity), loadCallback)


    }

    private fun getAdRequest(context: Activity?): AdRequest {

        // A default request is built only when a context exists and GDPR consent is stored;
        // otherwise the AdMob network extra "npa" is set to "1", which AdMob reads as a request
        // for non-personalized ads.
        return if (context != null && SharedPreferences.getIsConsentGivenGDPR(context)) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        }

    }


    /**
     * The public entry point; activity must be non-null and is stored before the flow runs.
     */
    fun loadAppOpenAd(
        activity: Activity?,
        showAdCompleteListener: OnShowAdCompleteListener = object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {}
            override fun onShowAdFailed() {}
        }
    ) {

        this.currentActivity = activity
        loadAndShowAppOpen(
            activity!!,
            showAdCompleteListener
        )

    }


    /**
     * onShowAdComplete covers skipped, dismissed and failed-to-show ads, while onShowAdFailed
     * covers only load failures.
     */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
        fun onShowAdFailed()
    }

}
