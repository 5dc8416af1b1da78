package com.brivelor.figurinhasanimadas.utils.ad.openad.start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.iamhco.gms.ads.openad.start.OnAdListener
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName

import java.util.Date

class StartOpenAdManager {

    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var myApplication: Application? = null
    private var loadTime: Long = 0
    var isOpenAdDisplayed = false
    var enabledNoAds = false


    companion object {
        private const val LOG_TAG = "StartOpenAdManager"
        /**
         * Lazy singleton with no locking; getInstance builds it with no application, so initialize
         * must run first.
         */
        private var manager: StartOpenAdManager? = null
        /**
         * These flags live in the companion, so all instances share them.
         */
        var isShowingAd: Boolean = false
        var isAdShown: Boolean = false

        fun getInstance(): StartOpenAdManager {
            if (manager == null) {
                manager = StartOpenAdManager()
            }
            return manager!!
        }
    }

    constructor(myApplication: Application? = null){
        this.myApplication = myApplication
    }

    fun initialize(myApplication: Application?){
        this.myApplication = myApplication
        // The premium flag is read only here; a null application leaves it false.
        enabledNoAds = myApplication?.applicationContext?.let { SharedPreferences.isPremium(it) } ?: false
    }

    /** Logs when the lifecycle reaches ON_START. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Log.d("OPENAD","onStart")
    }

    /** Request an ad */
    fun fetchAd() {
        // Premium users never load an ad.
        if(enabledNoAds) return

        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return
        }

        loadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    loadTime = Date().time
                    Log.d(LOG_TAG, "onAdLoaded: ")
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.message)
                }
            }

        // The stored consent is read through the application; without one, the request takes the
        // non-personalized branch.
        val request = getAdRequest(myApplication)
        // Without an application, no load is issued and the callback never fires.
        myApplication?.let { application->
            loadCallback?.let {
                AppOpenAd.load(
                    application,
                    application.getString(R.string.openAd),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    /* LoadCallback= */ it
                )
            }
        }

    }

    /**
     * Creates and returns ad request.
     */
    private fun getAdRequest(context: Context?): AdRequest {
        // Personalized requests are sent only when GDPR consent was stored; otherwise "npa"=1 asks
        // for non-personalized ads.
        if(context!=null && SharedPreferences.getIsConsentGivenGDPR(context)) {
            return AdRequest.Builder().build()
        }
        val extras = Bundle()
        extras.putString("npa", "1")

        return AdRequest
            .Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
    }

    /**
     * Creates and returns ad request.
     */
    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /** Check if ad exists and can be shown. */
    fun isAdAvailable(): Boolean {
        // Ads loaded more than four hours ago are treated as expired.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    /** Check if ad was loaded less than n hours ago. */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // loadTime starts at 0, so before any load the difference is huge and the check fails. For
        // 4 hours the limit is 4 × 3,600,000 = 14,400,000 ms.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Show the ad if one isn't already showing. */
    fun showAdIfAvailable(activity: Activity?, onAdListener: OnAdListener) {
        if(enabledNoAds){
            return
        }

        // The shared isShowingAd flag stops a second ad from opening over one already on screen.
        if (!isShowingAd && isAdAvailable()) {

            Log.d(LOG_TAG, "Will show ad.")

            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    /** Called when dismissed. */
                    override fun onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, so the next fetchAd loads a
                        // fresh one.
                        appOpenAd = null
                        isShowingAd = false
                        try {
                            onAdListener.onAdDismissed()
                        }catch (ex: Exception){ex.printStackTrace()}

                    }

                    /** Called when fullscreen content failed to show. */
                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        appOpenAd = null
                        // Listener exceptions are caught so they cannot escape the SDK callback.
                        try {
                            isAdShown = false
                            onAdListener.onAdFailed()

                        }catch (ex: Exception){ex.printStackTrace()}
                    }

                    /** Called when fullscreen content is shown . */
                    override fun onAdShowedFullScreenContent() {
                        // isShowingAd becomes true only once the SDK reports the ad on screen.
                        isShowingAd = true
                        isAdShown = true
                        logTiktokEvent(EventName.IN_APP_AD_IMPR)
                    }
                }

            // The callback is attached before show so that every display event reaches it.
            appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            // With a null activity nothing is shown and the listener gets no callback.
            activity?.let { appOpenAd!!.show(it) }

        } else {
            Log.d(LOG_TAG, "Can not show ad.")
            // The listener is told right away when no ad can be shown.
            try {
                onAdListener.onAdFailed()
            }catch (ex: Exception){ex.printStackTrace()}
        }
    }
}
