/*
 * Runs the launch screen. It refreshes the premium flag from the Adapty profile, preloads paywalls
 * for non-premium users, sets up ads and consent, and waits one second. It then may show an
 * app-open ad and routes to onboarding, permissions or the main screen. onCreate calls
 * checkBillingStatus, which starts the profile request and then calls initData directly. initData
 * starts the timer either at once or after the GDPR consent form closes, and the timer's finish
 * calls showAppOpen, which hands off to moveToNext.
 */
package com.brivelor.figurinhasanimadas.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.calldorado.OverlayPermissionManager
import com.brivelor.figurinhasanimadas.databinding.ActivitySplashScreenBinding
import com.brivelor.figurinhasanimadas.ui.onboarding.OnboardingActivity
import com.brivelor.figurinhasanimadas.utils.AdsConsentManager
import com.brivelor.figurinhasanimadas.utils.Constants
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.StoragePermissions
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.OpenAdManager
import com.brivelor.figurinhasanimadas.utils.loadPaywall

import timber.log.Timber

class SplashScreen : AppCompatActivity() {
    lateinit var binding: ActivitySplashScreenBinding
    var overlayPermissionManager: OverlayPermissionManager? = null
    var adsConsentManager: AdsConsentManager? = null
    /**
     * True only when a consent manager exists and reports that ads may be requested. A null
     * manager counts as false.
     */
    private fun getCanRequestAds(): Boolean {
        return adsConsentManager?.canRequestAds == true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overlayPermissionManager = OverlayPermissionManager(this)
        adsConsentManager = AdsConsentManager(this)
        binding.versionTv.text="V.2.3.2"
        checkBillingStatus()
        // Four paywall placements are loaded up front for non-premium users. This check reads the
        // premium flag as already stored, which may be before the profile request has updated it.
        if (!SharedPreferences.isPremium(this@SplashScreen)) {
            loadPaywall(MyConstants.PLACEMENT_ONBOARDING)
            loadPaywall(MyConstants.PLACEMENT_TUTORIAL)
            loadPaywall(MyConstants.PLACEMENT_DEFAULT)
            loadPaywall(MyConstants.PLACEMENT_UPGRADE)
        }
    }

    private fun initData() {
        initIronsource()
        // Premium users, and users whose consent already permits ads, go straight to the timer.
        // Otherwise the consent form is shown and the timer starts once it closes; any error is
        // only logged, so startup still proceeds.
        if (getCanRequestAds() || SharedPreferences.isPremium(this@SplashScreen)) {
            countTimer()
        } else {
            adsConsentManager?.showGDPRConsent(this, false) { error ->
                if (error != null) {
                    Timber.tag("ConsentManger")
                        .w("%s%s", error.errorCode.toString() + ": ", error.message)
                }
                countTimer()
            }
        }
    }

    private fun initIronsource() {
        // Ad SDK setup is skipped for premium users.
        if (!SharedPreferences.isPremium(this@SplashScreen))
            AdUtils.initInActivity(this)
    }

    private var timer: CountDownTimer? = null

    private fun countTimer() {
        // With both times set to 1000 ms, the timer acts as a single one-second delay. onTick does
        // nothing, and onFinish continues startup.
        timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                showAppOpen()
            }
        }.start()
    }

    fun showAppOpen() {
        // Ads load only for non-premium users with ad consent. Otherwise isShowingAppOpen is set
        // to true and navigation happens at once.
        if (!SharedPreferences.isPremium(this@SplashScreen) && getCanRequestAds()) {
            AdUtils.loadInterstitial(null)
            val firstOpen =
                SharedPreferences.getStringValue("is_first_open", this@SplashScreen)
            // The app-open ad is tried only when is_first_open holds a non-empty string. Otherwise
            // startup moves on without the ad.
            if (firstOpen.isNotEmpty()) {
                // The ad unit key is set on OpenAdManager before its shared appOpenManager is
                // used. If that manager is null, no ad is loaded here.
                OpenAdManager.key = getString(R.string.openAd)
                val appOpenManager = OpenAdManager.appOpenManager
                appOpenManager?.loadAppOpenAd(
                    this,
                    object : OpenAdManager.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            // Both outcomes move on to the next screen; isShowingAppOpen records
                            // which outcome happened.
                            Constants.isShowingAppOpen = true
                            moveToNext()
                        }
                        override fun onShowAdFailed() {
                            Constants.isShowingAppOpen = false
                            Timber.tag("Main").e("loadAppOpenAd onShowAdFailed error")
                            moveToNext()
                        }
                    }
                )
            } else {
                moveToNext()
            }
        } else {
            Constants.isShowingAppOpen = true
            moveToNext()
        }

    }

    fun moveToNext() {

        // Unfinished onboarding takes priority. Next, both the overlay and gallery permissions
        // must be granted for MainActivity, and any missing permission leads to
        // PermissionActivity. Each branch finishes the splash so Back does not return to it.
        if (!SharedPreferences.getBoolean("isonboarding", this@SplashScreen)) {
            startActivity(Intent(this@SplashScreen, OnboardingActivity::class.java))
            finish()
        } else if (overlayPermissionManager!!.isGranted && StoragePermissions.isGalleryPermissionGranted(
                this@SplashScreen
            )
        ) {
            startActivity(Intent(this@SplashScreen, MainActivity::class.java))
            finish()
        } else {
            startActivity(
                Intent(this@SplashScreen, PermissionActivity::class.java)
            )
            finish()
        }
    }
    /**
     * This field starts false and is only ever set to true. A profile with no active subscription
     * and no active premium access leaves it false.
     */
    private var isPurActive = false
    private fun checkBillingStatus() {
        Adapty.getProfile { result: AdaptyResult<AdaptyProfile> ->
            if (result is AdaptyResult.Success) {
                val profile = result.value
                // Any active subscription, or an active premium access level, marks the user as
                // premium. The stored flag is then overwritten with true or false to match.
                for (subscription in profile.subscriptions.values) {
                    Log.e("isPurchase", ">2" + subscription.isActive)
                    if (subscription.isActive) {
                        isPurActive = true
                    }
                }
                if (profile.accessLevels["premium"] != null && profile.accessLevels["premium"]!!.isActive) {
                    Log.e(
                        "ispurchase",
                        ">3" + profile.accessLevels["premium"]!!.isActive
                    )
                    isPurActive = true
                }
                if (isPurActive) {


                    SharedPreferences.setPremium(true, this@SplashScreen)
                    Log.e(
                        "isSubActive",
                        ">true"
                    )

                } else {
                    SharedPreferences.setPremium(false, this@SplashScreen)
                    Log.e(
                        "isSubActive",
                        ">false"
                    )
                }
            } else if (result is AdaptyResult.Error) {
                val error = result.error
            }
        }
        // initData is called right after the profile request starts, not from its callback.
        // Startup therefore does not wait for the profile and reads whatever premium flag is
        // stored at that moment.
        initData()
    }

    override fun onDestroy() {
        // Cancelling stops a pending onFinish from running showAppOpen and starting another
        // activity after the splash is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
