/*
 * Runs a three-page onboarding pager and then sends non-premium users to a paywall and premium
 * users to the main screen. Pages move only in code. The Next button and the adapter's callbacks
 * go through next or paymentCard, which advance the pager until the last page. Selecting that page
 * sets isTutorialCompleted. The adapter asks for native ads through getNativeAd, which loads them
 * with AdMob and keeps each one in loadedAds until onDestroy frees it. When the paywall returns,
 * an app-open ad is tried for non-premium users before MainActivity opens and this screen
 * finishes.
 */
package com.brivelor.figurinhasanimadas.ui.tutorial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.tabs.TabLayoutMediator
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivityTutorialBinding
import com.brivelor.figurinhasanimadas.ui.MainActivity
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi
import com.brivelor.figurinhasanimadas.utils.Constants
import com.brivelor.figurinhasanimadas.utils.FinishTutorialEvent
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdClass
import com.brivelor.figurinhasanimadas.utils.ad.openad.resume.OpenAdManager
import com.brivelor.figurinhasanimadas.utils.tiktok.logTiktokEvent
import com.tiktok.appevents.base.EventName
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Timer
import kotlin.system.exitProcess

class TutorialActivity : AppCompatActivity() {
    private val tutorialData = mutableListOf<TutorialModel>()
    private lateinit var binding: ActivityTutorialBinding
    private var currentPage = 0
    private var isBording = false


    private lateinit var progressBar: FrameLayout
    private var isTutorialCompleted = false
    /**
     * Request code for the paywall launch; onActivityResult reacts to this code whatever result
     * the paywall returns.
     */
    private val REQUEST_PAYWALL = 199

    var onAdFailedToLoadFirstTime = false
    /**
     * Holds the most recently loaded native ad; each loaded ad is also tracked in loadedAds for
     * cleanup.
     */
    var nativeAd_: NativeAd? = null

    lateinit var mAdView: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Log.e("isbording", "V" + isBording)

        setupViewPagerTutorial()
        handleEventClick()
        mAdView = findViewById(R.id.ad_view_container)

        if (!SharedPreferences.isPremium(this)) {
            if (SharedPreferences.isPremium(this)) {
                mAdView.visibility = View.GONE
            } else {
                mAdView.visibility = View.GONE
            }
        }
    }

    /**
     * Built lazily on first access, which is the assignment in setupViewPagerTutorial; the
     * page-change callback reads this same instance.
     */
    private val adapter: TutorialViewPagerAdapter by lazy {
        TutorialViewPagerAdapter(
            tutorialData,
            object : TutorialViewPagerAdapter.TutPagerCallbacks {
                override fun next() {
                    // Index 2 is the third and last of the pages added in setupViewPagerTutorial,
                    // so from there the flow leaves the pager instead of scrolling past the end.
                    if (binding.viewPagerTutorial.currentItem == 2) {
                        paymentCard()
                    } else {
                        binding.viewPagerTutorial.setCurrentItem(
                            binding.viewPagerTutorial.currentItem + 1, true
                        )

                    }
                }

                // adSetter runs only when an ad actually loads; for premium users or on a failed
                // load it is never called.
                override fun getNativeAd(adSetter: (NativeAd?) -> Unit) {
                    createNativeAds {
                        adSetter(it)
                    }
                }

                override fun finish() {
                    paymentCard()
                }
            })
    }


    /**
     * The three models fill the list before the adapter is attached, so itemCount is already 3
     * when any page is selected, and the add order sets the page order.
     */
    private fun setupViewPagerTutorial() {
        tutorialData.add(
            TutorialModel(
                getString(R.string.text_title_tutorial_page1),
                getString(R.string.text_description_tutorial_page1),
                "icon_tutorial_page1.json"
            )
        )
        tutorialData.add(
            TutorialModel(
                getString(R.string.text_title_tutorial_page2),
                getString(R.string.text_description_tutorial_page2),
                "icon_tutorial_page2.json"
            )
        )
        tutorialData.add(
            TutorialModel(
                getString(R.string.text_title_tutorial_page3),
                getString(R.string.text_description_tutorial_page3),
                "icon_tutorial_page3.json"
            )
        )

        binding.viewPagerTutorial.adapter = adapter
        binding.viewPagerTutorial.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The empty tab configurer leaves the tabs without text, so the tab layout only mirrors
        // the pager's position.
        TabLayoutMediator(
            binding.tabIndicator, binding.viewPagerTutorial, true
        ) { _, _ -> }.attach()
        binding.viewPagerTutorial.apply {
            // Swiping is off, so the page changes only through setCurrentItem calls from next and
            // paymentCard.
            isUserInputEnabled = false

            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 1
        }

        binding.viewPagerTutorial.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int){
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Example: with three pages, selecting position 2 gives 2 == 3 - 1, so the flag is
                // set and the button shows the start label; positions 0 and 1 clear it again.
                isTutorialCompleted = (position == adapter.itemCount - 1)
                adapter.currentItemPosition(position)
                // Rebinds every page so each one can react to the new current position.
                adapter.notifyDataSetChanged()
                if (isTutorialCompleted) {
                    binding.btnNext.text = getString(R.string.text_lets_start)
                } else {
                    binding.btnNext.text = getString(R.string.text_next)
                }
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // SCROLL_STATE_SETTLING matches no branch, so the flag keeps its last value while
                // the pager settles.
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        adapter.shouldChangeBackground = false
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        adapter.shouldChangeBackground = true
                    }
                }
                adapter.notifyDataSetChanged()
                super.onPageScrollStateChanged(state)
            }

        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Written on every destroy; the back-press exit writes it itself before ending the process.
        SharedPreferences.storeString("is_first_open", "X", this)
        timer?.cancel()
        loadedAds.forEach { it.destroy() }
        loadedAds.clear()
    }

    private var timer: Timer? = null

    /**
     * Every native ad delivered while the activity is alive, kept so onDestroy can destroy them
     * all.
     */
    private val loadedAds = mutableListOf<NativeAd>()

    private fun handleEventClick() {
        binding.btnNext.setOnClickListener {
            paymentCard()
        }
    }

    /**
     * Before the last page, only the final line takes effect and moves one page forward. On the
     * last page it posts FinishTutorialEvent and routes by premium status. Non-premium users get
     * the paywall for a result, while premium users go straight to MainActivity and this activity
     * finishes. The page advance at the end still runs in every case.
     */
    fun paymentCard() {
        PaywallUi.tooltipEligible = true
        if (isTutorialCompleted) {
            EventBus.getDefault().post(FinishTutorialEvent())

            progressBar = findViewById<FrameLayout>(R.id.progress_circular)
            progressBar.visibility = View.VISIBLE
            if (!SharedPreferences.isPremium(this)) {
                Constants.IS_FROM_ONBOARDING = true
                progressBar.visibility = View.GONE
                // The premium flag is rewritten to match the branch taken: false here, true in the
                // else branch.
                SharedPreferences.setPremium(false, this)
                val paywalUi = Intent(this, PaywallUi::class.java)
                paywalUi.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_DEFAULT)
                paywalUi.putExtra(PaywallUi.WHERE, PaywallUi.SPLASH)
                // The result comes back in onActivityResult, which matches REQUEST_PAYWALL before
                // going on to the app-open ad.
                startActivityForResult(paywalUi, REQUEST_PAYWALL)
                overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_right_to_left)

            } else {
                progressBar.visibility = View.GONE
                SharedPreferences.setPremium(true, this)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        binding.viewPagerTutorial.setCurrentItem(binding.viewPagerTutorial.currentItem + 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The default handling and finish run first, then the first-open marker is stored, then
        // exitProcess(0) stops the whole process, not only this screen.
        super.onBackPressed()
        this.finish()
        SharedPreferences.storeString("is_first_open", "X", this)
        exitProcess(0)
    }

    /**
     * Each call starts a new load; for premium users it returns at once and adBus is never
     * invoked.
     */
    fun createNativeAds(adBus: (NativeAd) -> Unit) {
        onAdFailedToLoadFirstTime = false
        if (SharedPreferences.isPremium(this)) {
            return
        }


        val ac = AdClass()
        val adLoader = AdLoader.Builder(this, getString(R.string.nativeads)).forNativeAd { nativeAd ->
                Log.d("tutActivity", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ")
                // An ad can arrive after the activity is gone; it is then destroyed at once
                // instead of being handed on or kept in loadedAds.
                if (isDestroyed) {
                    nativeAd.destroy()
                } else {
                    nativeAd_ = nativeAd
                    loadedAds.add(nativeAd)
                    adBus(nativeAd)
                }
            }.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Clicks and impressions are reported to TikTok as in-app ad events.
                    logTiktokEvent(EventName.IN_APP_AD_CLICK)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    logTiktokEvent(EventName.IN_APP_AD_IMPR)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d("Tut", "onAdFailedToLoad-> loadAdError: $loadAdError")
                    if (onAdFailedToLoadFirstTime) {
                    }
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
        adLoader.loadAd(this.getAdRequest(this))
        ac.setAdLoader(adLoader)
    }

    private fun getAdRequest(context: Activity?): AdRequest {
        // A null context and missing GDPR consent both fall to the second branch.
        val mAdRequest = if (context != null && SharedPreferences.getIsConsentGivenGDPR(context)) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            // The npa=1 extra on the AdMob adapter requests non-personalized ads.
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(
                AdMobAdapter::class.java, extras
            ).build()
        }
        return mAdRequest
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancelled paywall, continues to the app-open step.
        if (requestCode == REQUEST_PAYWALL) {
            showAppOpen()
        }
    }

    private fun showAppOpen() {
        // Both paths end in startMainActivity; a premium user skips the ad entirely.
        if (SharedPreferences.isPremium(this)) {
            Constants.isShowingAppOpen = true
            startMainActivity()
        } else {
            OpenAdManager.key = getString(R.string.openAd)
            // If appOpenManager is null, the safe call skips loading and neither callback runs.
            OpenAdManager.appOpenManager?.loadAppOpenAd(
                this,
                object : OpenAdManager.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        // The shared flag ends up true after a shown ad and on the premium path,
                        // and false only when showing failed.
                        Constants.isShowingAppOpen = true
                        startMainActivity()
                    }

                    override fun onShowAdFailed() {
                        Constants.isShowingAppOpen = false
                        Timber.tag("Main").e("loadAppOpenAd onShowAdFailed error")
                        startMainActivity()
                    }
                })
        }
    }

    /**
     * Finishing removes the tutorial from the back stack once MainActivity starts.
     */
    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
