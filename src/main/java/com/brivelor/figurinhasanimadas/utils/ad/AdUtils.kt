/*
 * Wraps the IronSource LevelPlay SDK to load and show interstitial, banner and rewarded video ads,
 * and reports each ad impression and click as a TikTok event. Interstitials and rewarded videos
 * each use one SDK-wide listener, which every load or show call replaces, so only the most recent
 * callbacks receive events. Banners follow two paths: showBanner keeps a single layout in
 * bannerTut and moves it between containers, while preloadBanner, loadBanner and unloadBanner keep
 * one layout per activity in map. Premium users, checked through SharedPreferences.isPremium, get
 * no SDK init and no banners.
 */
package com.brivelor.figurinhasanimadas.utils.ad

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

object AdUtils {
    private const val INTERSTITIAL_PLACEMENT = "9rct827t2s0y6l6z"
    private const val BANNER_PLACEMENT = "j7zo37wnh6s4flff"
    /**
     * Set true only by the interstitial listener's onAdReady and cleared by onAdShowFailed and
     * onAdClosed; onAdLoadFailed leaves it as it was.
     */
    private var interstitialReady: Boolean = false

    /**
     * One banner layout per activity, created by preloadBanner and removed by unloadBanner or
     * clearMap; an entry keeps its activity referenced until removed.
     */
    private val map = mutableMapOf<Activity, IronSourceBannerLayout>()
    fun initInActivity(activity: Activity) {
        if (SharedPreferences.isPremium(activity)) return
        IronSource.init(
            activity, activity.resources.getString(R.string.ironsource_app_id)
        )
    }

    /**
     * onLoad fires on both onAdReady and onAdLoadFailed, so it signals that loading finished, not
     * that it succeeded. The listener is installed before the load starts so the ready event is
     * not missed.
     */
    fun loadInterstitial(onLoad: (() -> Unit)? = null) {
        setInterstitialCustomListener(null, onLoad)
        IronSource.loadInterstitial()
    }

    fun showInterstitial(onClose: (() -> Unit)? = null) {
        // Passing null for onLoad replaces the listener, so a pending onLoad from an earlier
        // loadInterstitial call will no longer fire.
        setInterstitialCustomListener(onClose, null)
        // interstitialReady turns true only in onAdReady and false again on close or show failure. Without a ready
        // ad, onClose runs at once, so the caller's flow never stalls.
        if (interstitialReady) {
            IronSource.showInterstitial(INTERSTITIAL_PLACEMENT)
        } else {
            onClose?.invoke()
        }
    }



    /**
     * Returns early for premium users or when the activity already has a layout, so repeated calls
     * create at most one layout per activity. getBannerLayout starts loading right away.
     */
    fun preloadBanner(activity: Activity) {
        if (SharedPreferences.isPremium(activity)) return
        if (map.containsKey(activity)) return
        map[activity] = getBannerLayout(activity)
    }
    /**
     * Shared by every container passed to showBanner; created on the first non-premium call and
     * never reset to null here.
     */
    private var bannerTut :IronSourceBannerLayout? = null
    /**
     * A premium user only gets the container hidden. The first other call creates, attaches and
     * loads bannerTut; later calls move the same layout into the new container, because a View can
     * have only one parent.
     */
    fun showBanner(context: Activity, bannerContainer: FrameLayout): Unit {
        if (SharedPreferences.isPremium(context)) {
            bannerContainer.visibility = View.GONE
        } else {
            if (bannerTut == null) {
            bannerContainer.visibility = View.VISIBLE
             bannerTut = IronSource.createBanner(context, ISBannerSize.BANNER)
            val bannerParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            bannerParams.gravity = Gravity.CENTER

            bannerContainer.addView(bannerTut, 0, bannerParams)
            bannerTut?.levelPlayBannerListener = object : LevelPlayBannerListener {
                override fun onAdLoaded(adInfo: AdInfo?) {
                    bannerContainer.visibility = View.VISIBLE
                    Timber.tag("bannerAd").i(">> lodded")
                    // Registers a one-shot layout listener that logs an impression the first time
                    // the banner is actually on screen after this load.
                    bannerTut?.onAdImpression{
                        logTiktokEvent(EventName.IN_APP_AD_IMPR)
                    }

                }

                override fun onAdLoadFailed(error: com.ironsource.mediationsdk.logger.IronSourceError?) {
                    Timber.tag("bannerAd").e(">> failed $error")
                    // The view removal is posted to the UI thread because view hierarchy changes
                    // must run there. bannerTut stays set, so a later showBanner takes the else
                    // branch and re-adds it.
                    context.runOnUiThread {
                        bannerTut?.let { (it.parent as? ViewGroup)?.removeView(it) }
                    }

                }

                override fun onAdScreenPresented(p0: AdInfo?) {
                }

                override fun onAdClicked(adInfo: AdInfo?) {
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)

                }

                override fun onAdScreenDismissed(p0: AdInfo?) {

                }

                override fun onAdLeftApplication(p0: AdInfo?) {

                }
            }
            IronSource.loadBanner(bannerTut, BANNER_PLACEMENT)
            }else{
                val bannerParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )

                // Detaching from the previous parent first is required; addView throws
                // IllegalStateException for a child that already has a parent.
                bannerTut?.let {
                    val vv = it.parent as? ViewGroup
                    vv?.removeView(it)
                    bannerContainer.addView(it, 0, bannerParams)}
            }
        }

    }

    /**
     * Destroys the activity's layout and drops its entry, so the activity is no longer held and a
     * later preloadBanner builds a new layout.
     */
    fun unloadBanner(activity: Activity) {
        IronSource.destroyBanner(map[activity])
        map.remove(activity)
    }

    /**
     * Builds an adaptive BANNER-size layout, attaches impression and click logging, and starts
     * loading before returning, so the ad may already be filled when it is attached. Load failures
     * are ignored and the layout stays in map.
     */
    private fun getBannerLayout(activity: Activity): IronSourceBannerLayout {
        val iSBannerSize = ISBannerSize.BANNER
        iSBannerSize.setAdaptive(true)
        val layout = IronSource.createBanner(activity, iSBannerSize)

        layout.levelPlayBannerListener = object : LevelPlayBannerListener {
            override fun onAdLoaded(adInfo: AdInfo?) {
                layout.onAdImpression{
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

            }

            override fun onAdLoadFailed(error: com.ironsource.mediationsdk.logger.IronSourceError?) {

            }

            override fun onAdScreenPresented(p0: AdInfo?) {
            }

            override fun onAdClicked(adInfo: AdInfo?) {
                logTiktokEvent(EventName.IN_APP_AD_CLICK)


            }

            override fun onAdScreenDismissed(p0: AdInfo?) {

            }

            override fun onAdLeftApplication(p0: AdInfo?) {

            }
        }
        IronSource.loadBanner(layout, BANNER_PLACEMENT)
        return layout
    }

    /**
     * With an existing entry, the layout is moved into container. Otherwise every other activity's
     * banner is destroyed first, then one is built for this activity. For a premium user,
     * preloadBanner adds nothing, map[activity] stays null, and the let skips addView.
     */
    fun loadBanner(activity: Activity, container: FrameLayout) {
        if (map[activity] != null) {
            val iSBannerLayout = map[activity]
            val vv = iSBannerLayout?.parent as? ViewGroup
            vv?.removeView(iSBannerLayout)
            val bannerParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            container.addView(iSBannerLayout, 0, bannerParams)
        } else {
            clearMap()
            preloadBanner(activity)
            val iSBannerLayout = map[activity]
            val vv = iSBannerLayout?.parent as? ViewGroup
            vv?.removeView(iSBannerLayout)
            val bannerParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            iSBannerLayout?.let { container.addView(it, 0, bannerParams) }

        }

    }

    /**
     * Keys are gathered and removed after the loop, because removing entries while iterating the
     * map would throw ConcurrentModificationException. Each layout is detached from its parent
     * before it is destroyed.
     */
    private fun clearMap() {
        val keys = mutableListOf<Activity>()
        map.forEach { (activity, levelPlayInterstitialListener) ->
            val vv = levelPlayInterstitialListener.parent as? ViewGroup
            vv?.removeView(levelPlayInterstitialListener)
            IronSource.destroyBanner(levelPlayInterstitialListener)
            keys.add(activity)
        }
        keys.forEach {
            map.remove(it)
        }
    }

    /**
     * Installs the single SDK-wide interstitial listener; each call replaces the previous one, so
     * only the latest onClose and onLoad pair are invoked.
     */
    private fun setInterstitialCustomListener(
        onClose: (() -> Unit)?, onLoad: (() -> Unit)?
    ) {
        IronSource.setLevelPlayInterstitialListener(object : LevelPlayInterstitialListener {
            override fun onAdReady(p0: AdInfo?) {
                interstitialReady = true
                onLoad?.invoke()
            }

            override fun onAdLoadFailed(p0: IronSourceError?) {
                Timber.e("load error: ${p0?.errorMessage}")
                onLoad?.invoke()
            }

            override fun onAdOpened(p0: AdInfo?) {
                // AdManager.IS_INTER_SHOWING is true from open until close or show failure.
                AdManager.IS_INTER_SHOWING = true
            }

            override fun onAdShowSucceeded(p0: AdInfo?) {
                logTiktokEvent(EventName.IN_APP_AD_IMPR)
            }

            override fun onAdShowFailed(p0: IronSourceError?, p1: AdInfo?) {
                AdManager.IS_INTER_SHOWING = false
                interstitialReady = false
                onClose?.invoke()
            }

            override fun onAdClicked(p0: AdInfo?) {
                logTiktokEvent(EventName.IN_APP_AD_CLICK)
            }

            override fun onAdClosed(p0: AdInfo?) {
                AdManager.IS_INTER_SHOWING = false
                interstitialReady = false
                // The next ad is requested at once. The listener still holds this show's
                // callbacks, whose onLoad is null, so the coming onAdReady only sets
                // interstitialReady.
                IronSource.loadInterstitial()
                onClose?.invoke()
            }
        })
    }

    //RewardVideo Ads

    const val REWARD_VIDEO_PLACEMENT = "DefaultRewardedVideo"

    fun loadVideoAds(loaded: VideoAdsLoadedCallback) {
        // The listener is installed and the load started inside a main-dispatcher coroutine, so
        // both run on the main thread. This listener replaces any one set by showVideoAd, and its
        // close, reward and show-failure handlers do nothing.
        CoroutineScope(Dispatchers.Main).launch {
            IronSource.setLevelPlayRewardedVideoManualListener(object :
                LevelPlayRewardedVideoManualListener {
                override fun onAdReady(adInfo: AdInfo?) {
                    loaded.onLoaded(true)
                }

                override fun onAdLoadFailed(error: IronSourceError?) {
                    Log.e("AdUtil", "${error?.errorCode}===>${error?.errorMessage}")
                    loaded.onLoaded(false)
                }

                override fun onAdOpened(adInfo: AdInfo) {
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {

                }

                override fun onAdClosed(adInfo: AdInfo) {

                }

                override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {

                }

                override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }
            })
            IronSource.loadRewardedVideo()
        }
    }

    /**
     * When a video is available, this installs a show listener and shows it. The callback gets
     * onLoaded(true) on close, onLoaded(false) on show failure, and onRewarded(true) separately
     * when the reward is granted.
     */
    fun showVideoAd(shown: VideoAdsLoadedCallback) {
        if (IronSource.isRewardedVideoAvailable()) {
            CoroutineScope(Dispatchers.Main).launch {

                IronSource.setLevelPlayRewardedVideoManualListener(object :
                    LevelPlayRewardedVideoManualListener {
                    override fun onAdReady(adInfo: AdInfo?) {
                        shown.onLoaded(true)
                    }

                    override fun onAdLoadFailed(error: IronSourceError?) {
                        shown.onLoaded(false)
                        Log.e("AdUtil", "${error?.errorCode}===>${error?.errorMessage}")
                    }

                    override fun onAdOpened(adInfo: AdInfo) {
                        AdManager.IS_Rewarded_SHOWING = true
                        logTiktokEvent(EventName.IN_APP_AD_IMPR)
                    }

                    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
                        AdManager.IS_Rewarded_SHOWING = false
                        shown.onLoaded(false)
                    }

                    override fun onAdClosed(adInfo: AdInfo) {
                        AdManager.IS_Rewarded_SHOWING = false
                        shown.onLoaded(true)
                    }

                    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
                        shown.onRewarded(true)
                    }

                    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
                        logTiktokEvent(EventName.IN_APP_AD_CLICK)
                    }
                })

                IronSource.showRewardedVideo()
            }
        } else {
            // Example: no video is available, so loadVideoAds runs; its onAdReady reports true,
            // and showVideoAd is called again with the caller's own callback, which now takes the
            // show path. A failed load reports onLoaded(false) to the caller.
            loadVideoAds(object : VideoAdsLoadedCallback {
                override fun onLoaded(success: Boolean) {
                    if (success) {
                        showVideoAd(shown)
                    } else {
                        shown.onLoaded(false)
                    }
                }

                override fun onRewarded(isReward: Boolean) {

                }
            })
        }
    }

    // Runs the block once, the first time the banner is actually shown on screen
    private fun IronSourceBannerLayout.onAdImpression(block: () -> Unit) {
        this.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // isShown is true only when this view and all its ancestors are visible and it is
                // attached to a window. Removing the listener inside the callback keeps it from
                // firing again.
                if (this@onAdImpression.isShown) {
                    block()
                    this@onAdImpression.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

}
