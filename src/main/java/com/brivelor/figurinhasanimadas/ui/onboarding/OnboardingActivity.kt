/*
 * Hosts the three onboarding pages in a ViewPager linked to a dots indicator. The continue button
 * moves one page forward, and on the last page it opens SelectLanguageActivity. A banner ad fills
 * the bottom container unless the user is premium.
 */
package com.brivelor.figurinhasanimadas.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivityOnboardingBinding
import com.brivelor.figurinhasanimadas.ui.SelectLanguageActivity
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils

class OnboardingActivity : AppCompatActivity() {

    lateinit var binding : ActivityOnboardingBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The flag is stored as soon as the screen is created, so it is already true even if the
        // user leaves before the last page.
        SharedPreferences.putBoolean("isonboarding",true,this)

        // List order sets the page indices 0 to 2; init treats index 2 as the final page, so
        // adding or removing a page means changing that check.
        val fragments = listOf(
            ObFragment1(),
            ObFragment2(),
            ObFragment3(),
            )
        val indicator = findViewById<DotsIndicator>(R.id.dots_indicator)
        binding.vpOnboarding.adapter = OnBoardingAdapter(supportFragmentManager, fragments)
        // Bound after the adapter is set, so the indicator knows how many pages there are.
        indicator.setViewPager(binding.vpOnboarding)
        init()

        if(!SharedPreferences.isPremium(this)){
            AdUtils.showBanner(this as Activity, binding.rltv)
        }
        else{
            // Premium users get no ad, and the container is removed from the layout entirely.
            binding.rltv.visibility = View.GONE
        }
    }
    private fun init() {
        binding.btnContinue.setOnClickListener {
            // Index 2 is the third page; anywhere before it the button only advances currentItem
            // by one.
            if (binding.vpOnboarding.currentItem == 2) {
                startActivity(Intent(this, SelectLanguageActivity::class.java))
                overridePendingTransition(R.anim.animation3, R.anim.animation2)
                // Finishing drops onboarding from the back stack, so back from language selection
                // does not return here.
                finish()
            } else {
                binding.vpOnboarding.currentItem = binding.vpOnboarding.currentItem + 1
            }
        }
    }
}
