/*
 * Wraps the IronSource SDK for one interstitial ad and adaptive banners kept per Activity.
 * initInActivity must run first: it initialises the SDK, installs the interstitial listener and
 * starts the first load. After that, the listener's ready flag decides whether showInterstitial
 * displays the ad or runs the callback at once. Banners are created and loaded ahead of time in a
 * shared map, then moved into a container by loadBanner; an activity with no banner yet causes
 * every stored banner to be destroyed first.
 */
package com.brivelor.figurinhasanimadas.Utils

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.brivelor.figurinhasanimadas.R
import timber.log.Timber

object AdUtils {
    /**
     * Entries stay until unloadBanner or clearMap removes them; several activities can hold
     * banners at once.
     */
    private val map = mutableMapOf<Activity, IronSourceBannerLayout>()
    /**
     * Written only by the listener callbacks; it stays false until onInterstitialAdReady fires.
     */
    private var interstitialReady = false

    fun initInActivity(activity: Activity) {
        IronSource.init(
            activity,
            activity.resources.getString(R.string.ironsource_app_id),
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.BANNER,
        )

        setInterstitialCustomListener()
        IronSource.loadInterstitial()
    }

    fun showInterstitial(onClose: (() -> Unit)? = null) {
        // The SDK holds one interstitial listener, so reinstalling it here binds onClose to this
        // call; the closed or show-failed callback runs it later.
        setInterstitialCustomListener(onClose)

        if (interstitialReady) {
            IronSource.showInterstitial()
        } else {
            // With no loaded ad the caller continues immediately rather than waiting for a
            // callback.
            onClose?.invoke()
        }
    }

    fun preloadBanner(activity: Activity) {
        // Keeps the first banner for an activity, so repeated calls create no duplicates.
        if (!map.containsKey(activity)) {
            map[activity] = getBannerLayout(activity)
        }
    }

    fun unloadBanner(activity: Activity) {
        IronSource.destroyBanner(map[activity])
        map.remove(activity)
    }

    private fun getBannerLayout(activity: Activity): IronSourceBannerLayout {
        val bnSize = ISBannerSize.BANNER
            .also {
                it.setAdaptive(true)
            }

        val bannerAd = IronSource.createBanner(activity, bnSize)

        bannerAd.setBannerListener(object : BannerListener {
            override fun onBannerAdLoaded() {}

            override fun onBannerAdLoadFailed(error: IronSourceError?) {
                Timber.e("loadBanner - Error loading banner: ${error?.errorMessage}")
            }

            override fun onBannerAdClicked() {}
            override fun onBannerAdScreenPresented() {}
            override fun onBannerAdScreenDismissed() {}
            override fun onBannerAdLeftApplication() {}
        })

        // Loading starts at creation, so the banner can fill before loadBanner attaches it.
        IronSource.loadBanner(bannerAd)

        return bannerAd
    }

    fun loadBanner(activity: Activity, container: FrameLayout) {
        map[activity]?.let {
            val parent = it.parent

            // A view may have only one parent; detaching first lets the same banner move between
            // containers without addView throwing.
            if (parent is ViewGroup) {
                parent.removeView(it)
            }

            // Index 0 puts the banner first in the FrameLayout's drawing order, beneath its other
            // children.
            container.addView(it, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        } ?: run {
            // No banner for this activity yet: drop all others and load a fresh one
            clearMap()
            preloadBanner(activity)
            // Non-null here, since preloadBanner just stored the layout returned by
            // getBannerLayout.
            val bnLayout = map[activity]

            bnLayout?.let {
                val parent = it.parent

                if (parent is ViewGroup) {
                    parent.removeView(it)
                }

                container.addView(it, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    private fun clearMap() {
        // Keys are gathered first and removed after the loop, so the map is not modified while
        // forEach iterates it.
        val toRemove = mutableListOf<Activity>()

        map.forEach { (activity, banner) ->
            (banner.parent as? ViewGroup)?.removeView(banner)

            IronSource.destroyBanner(banner)

            toRemove.add(activity)
        }

        toRemove.forEach(map::remove)
    }

    private fun setInterstitialCustomListener(onClose: (() -> Unit)? = null) {
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
                Timber.e("load error: ${error?.errorMessage}")
            }

            override fun onInterstitialAdReady() {
                interstitialReady = true
            }

            override fun onInterstitialAdOpened() {}

            override fun onInterstitialAdClosed() {
                interstitialReady = false
                // Reloads after each close so the next showInterstitial can find an ad ready.
                IronSource.loadInterstitial()
                onClose?.invoke()
            }

            override fun onInterstitialAdShowSucceeded() {}

            override fun onInterstitialAdShowFailed(error: IronSourceError?) {
                Timber.e("show error: ${error?.errorMessage}")
                // A failed show is handled like a close: the flag is reset, a reload starts and
                // the callback runs.
                interstitialReady = false
                IronSource.loadInterstitial()
                onClose?.invoke()
            }

            override fun onInterstitialAdClicked() {}
        })
    }
}
