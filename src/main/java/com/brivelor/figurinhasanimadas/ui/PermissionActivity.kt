/*
 * Onboarding screen that gathers permissions and then routes the user onward. onCreate marks a
 * first launch, shows a banner to non-premium users, and the continue button runs the Calldorado
 * conditions check. Each onResume records CDO consent and, once gallery permission is granted,
 * calls openOnboardingPaywallnew, which the calledOnce flag limits to one run. Online non-premium
 * users see the onboarding paywall first, and its result leads to the same exit as the other
 * branches: TutorialActivity on first open, MainActivity otherwise.
 */
package com.brivelor.figurinhasanimadas.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.calldorado.CalldoradoPermissions
import com.brivelor.figurinhasanimadas.databinding.LayoutPermissionBinding
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi
import com.brivelor.figurinhasanimadas.ui.tutorial.TutorialActivity
import com.brivelor.figurinhasanimadas.utils.GradientTextViewUtil
import com.brivelor.figurinhasanimadas.utils.MyConstants
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.StoragePermissions
import com.brivelor.figurinhasanimadas.utils.ad.AdUtils
import com.brivelor.figurinhasanimadas.utils.isOnline

class PermissionActivity : AppCompatActivity() {
    lateinit var binding: LayoutPermissionBinding
    /**
     * True until the first navigation; openOnboardingPaywallnew clears it so later onResume calls
     * cannot launch the paywall a second time.
     */
    var calledOnce = true
    /**
     * Matches the paywall launch to its result in onActivityResult.
     */
    private val REQUEST_PAYWALL = 199
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val isCheckFirstOpen= SharedPreferences.getStringValue("is_first_open",this)
        // An empty stored value counts as the first launch, which later sends the user to
        // TutorialActivity instead of MainActivity.
        if (isCheckFirstOpen.isEmpty()) {
            MainActivity.isFirstOpen = true
        }

        setTextClr()
        if (!SharedPreferences.isPremium(this)){
            AdUtils.showBanner(this,binding.rltv)
        }else{
            binding.rltv.visibility = View.GONE
        }
        binding.btnContinuePer.setOnClickListener {
            CalldoradoPermissions.cdoConditionsCheck(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Written on every resume, before the permission check decides whether to leave this
        // screen.
        SharedPreferences.setIsConsentCDO(true,this)
        checkCdoPermission()
    }

    private fun checkCdoPermission() {
        // onResume runs again after the user returns from system permission screens, so the flow
        // advances as soon as the gallery grant is in place.
        if (StoragePermissions.isGalleryPermissionGranted(this)){
            openOnboardingPaywallnew()
        }
    }

    private fun setTextClr() {
        val gradientColors = intArrayOf(
            Color.parseColor("#60D669"),
            Color.parseColor("#1FAF38")
        )
        GradientTextViewUtil.setGradientTextColor(binding.stickerTxt2, 90f, gradientColors)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Phone permission result, stored as the string "granted" or "notGranted" on
            // CalldoradoPermissions. An empty grantResults array, as from an interrupted request,
            // counts as not granted.
            356 -> {
                if (grantResults.size >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CalldoradoPermissions.phonePermissionGranted = "granted"
                } else {
                    CalldoradoPermissions.phonePermissionGranted = "notGranted"
                }
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    //------------------------------------------------paywall------------------------------------------
    fun openOnboardingPaywallnew() {
        // Guards against double navigation, because every onResume with gallery permission granted
        // reaches this method.
        if (calledOnce) {
            calledOnce = false
            if (!SharedPreferences.isPremium(this)) {
                if (isOnline(this)) {
                    val intent = Intent(this, PaywallUi::class.java)
                    intent.putExtra(MyConstants.PAYWALL_TYPE, MyConstants.PLACEMENT_ONBOARDING)
                    intent.putExtra(PaywallUi.WHERE, PaywallUi.SETTING)
                    // Launched for a result so that closing the paywall, in any way, comes back to
                    // onActivityResult and continues onboarding.
                    startActivityForResult(intent, REQUEST_PAYWALL)
                    overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_right_to_left)
                } else {
                    openTurorialIfFirstTime()
                }
            } else {
                    openTurorialIfFirstTime()
            }
        }
    }
    fun openTurorialIfFirstTime() {
        // Cleared before this screen hands off to the tutorial or main screen.
        MyConstants.IS_REQ_OVERLAY_PERMISSION = false
        if (MainActivity.isFirstOpen) {
            startActivity(Intent(this, TutorialActivity::class.java))
            overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_right_to_left)
            // Cleared on the shared MainActivity flag so the tutorial is opened only once per
            // first launch.
            MainActivity.isFirstOpen = false
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so a purchase, a cancel or a back press all continue the
        // same way.
        if (requestCode == REQUEST_PAYWALL) {
            openTurorialIfFirstTime()
        }
    }
}
