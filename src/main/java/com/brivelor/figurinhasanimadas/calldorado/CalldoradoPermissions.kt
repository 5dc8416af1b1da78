/*
 * Decides on launch whether to show the consent/permission screen or the home screen, and drives
 * the follow-up permission requests and paywall opening. checkPermissions switches the two layouts
 * on the stored consent flag and on whether gallery access is granted, then hands off to
 * onBoardingSuccess. That step either opens the paywall or asks for permissions, through the
 * settings dialog or the system prompt. onBoardingSuccessCheck is the same branching for
 * PermissionActivity. Both depend on the shared phonePermissionGranted string and the single
 * request code.
 */
package com.brivelor.figurinhasanimadas.calldorado

import android.Manifest
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.MainActivity
import com.brivelor.figurinhasanimadas.ui.PermissionActivity
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.StoragePermissions
import com.brivelor.figurinhasanimadas.utils.Utils

object CalldoradoPermissions {

    /**
     * Shared by the runtime permission request and the settings screen launch, so both results
     * come back with code 356.
     */
    private val permissionRequestCode = 356

    fun checkPermissions(
        activity: Activity,
        permissionL: View,
        notifPermissionL: View,
        home_layout: View,
        btn_continue: TextView,
        terms_policy: TextView
    ) {
        // Without stored consent, the permission layout is shown full screen whatever the
        // permission state.
        if (!SharedPreferences.getIsConsentCDO(activity)) {
            permissionL.visibility = View.VISIBLE
            home_layout.visibility = View.GONE
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            // Once consent exists, gallery access alone decides which layout is visible, and full
            // screen is cleared.
            if (StoragePermissions.isGalleryPermissionGranted(activity)) {
                permissionL.visibility = View.GONE
                home_layout.visibility = View.VISIBLE
            } else {
                home_layout.visibility = View.GONE
                permissionL.visibility = View.VISIBLE
            }
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        (activity as MainActivity).handlePermissionsClick()
        // The permission layout is hidden only in the consent-given, gallery-granted branch, so
        // onboarding continues only then.
        if (permissionL.visibility == View.GONE) {
            if (SharedPreferences.getIsConsentCDO(activity) == true) {
                home_layout.visibility = View.VISIBLE
                onBoardingSuccess(activity, permissionL, home_layout, notifPermissionL)
            }
        }
        termsAndPolices(terms_policy, activity)
    }

    var IS_CALLDORADO_SCREEN = false

    @SuppressLint("InlinedApi")
    private fun requestCdoPermissions(activity: Activity) {
        val perms: MutableList<String> = mutableListOf()
        // On API 33 and later, storage access is split into media permissions, and notifications
        // need their own runtime grant. Older versions use the legacy external-storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms.add(READ_MEDIA_IMAGES)
            perms.add(READ_MEDIA_VIDEO)
            perms.add(POST_NOTIFICATIONS)
        } else {
            perms.add(READ_EXTERNAL_STORAGE)
            perms.add(WRITE_EXTERNAL_STORAGE)
        }
        ActivityCompat.requestPermissions(activity, perms.toTypedArray(), permissionRequestCode)
    }

    fun cdoConditions(
        activity: Activity,
        permission_layout: View,
        home_layout: View,
        notifPermissionL: View
    ) {
        eulaAccepted(activity)
    }

    private fun onBoardingSuccess(
        activity: Activity,
        permission_layout: View,
        home_layout: View,
        notif_permission_layout: View
    ) {
        // With gallery access, the paywall opens first. The layout swap is posted 700 ms later on
        // the main looper, so it runs after the paywall starts.
        if (StoragePermissions.isGalleryPermissionGranted(activity) == true) {
            (activity as MainActivity).openOnBoardingPaywall()

            if (StoragePermissions.isGalleryPermissionGranted(activity) == true) {
                Handler(Looper.getMainLooper()).postDelayed({
                    permission_layout.visibility = View.GONE
                    home_layout.visibility = View.VISIBLE
                }, 700)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    home_layout.visibility = View.GONE
                    permission_layout.visibility = View.VISIBLE
                }, 700)
            }
        } else if (phonePermissionGranted.contains("notGranted")) {
            requestPermission(activity)
        } else {
            requestCdoPermissions(activity)
        }
    }

    private fun termsAndPolices(terms_policy: TextView, activity: Activity) {
        val termsOfService = activity.getString(R.string.terms_txt)
        val privacyPolicy = activity.getString(R.string.policies_txt)

        val termsOfUseSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Utils.openURL(activity,Uri.parse("https://app-studio.example/Service_Terms.html"))
            }
        }

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Utils.openURL(activity,Uri.parse("https://www.app-studio.example/PrivacyPolicy.html"))
            }
        }

        // Both link labels sit inside one sentence, and the trailing space is part of the string.
        val text = "${activity.getString(R.string.by_continue_per)} $termsOfService ${activity.getString(R.string.and_the)} $privacyPolicy "

        val spannable = SpannableString(text)

        // indexOf returns the first match. If a label also appears earlier in the prefix text, the
        // span lands there. If it were missing, the -1 start would make setSpan throw.
        val termsOfUseStartIndex = text.indexOf(termsOfService)
        val privacyPolicyStartIndex = text.indexOf(privacyPolicy)

        spannable.setSpan(
            termsOfUseSpan, termsOfUseStartIndex, termsOfUseStartIndex + termsOfService.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            privacyPolicySpan, privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Each label gets both a click span and a color span over the same range, so the tappable
        // text is also the colored text.
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#1E87FA")),
            termsOfUseStartIndex,
            termsOfUseStartIndex + termsOfService.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#1E87FA")),
            privacyPolicyStartIndex,
            privacyPolicyStartIndex + privacyPolicy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        terms_policy.text = spannable
        // Without LinkMovementMethod, the TextView would not forward taps to the ClickableSpans.
        terms_policy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Read by both onboarding paths to choose between the settings dialog and the system
     * permission prompt.
     */
    var phonePermissionGranted: String = ""
    fun requestPermission(activity: Activity) {
        // The dialog is shown whether or not Android suggests a rationale for READ_PHONE_STATE.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
        ) {
            showGrantPermissionDialog(activity)
        } else {
            showGrantPermissionDialog(activity)
        }
    }

    private fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package URI opens this app's own details page in system settings, not the general
            // settings list.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivityForResult(intent, permissionRequestCode)
    }

    private fun showGrantPermissionDialog(context: Activity) {
        AlertDialog.Builder(context, R.style.BlackAlertDialog)
            .setTitle(context.getString(R.string.permission_required))
            .setMessage(context.getString(R.string.permission_dialog_body))
            .setPositiveButton("GRANT") { dialog, _ ->
                dialog.dismiss()
                // GRANT sends the user to app settings, where permissions must be toggled by hand.
                // CANCEL only closes the dialog.
                openAppSettings(context)
            }
            .setNegativeButton("CANCEL") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * eulaAccepted runs before the onboarding check.
     */
    fun cdoConditionsCheck(activity: Activity) {
        eulaAccepted(activity)
        onBoardingSuccessCheck(activity)
    }

    private fun onBoardingSuccessCheck(activity: Activity) {
        // This mirrors onBoardingSuccess but casts to PermissionActivity and opens the paywall
        // with no layout changes.
        if (StoragePermissions.isGalleryPermissionGranted(activity) == true) {
            (activity as PermissionActivity).openOnboardingPaywallnew()
        } else if (phonePermissionGranted.contains("notGranted")) {
            requestPermission(activity)
        } else {
            requestCdoPermissions(activity)
        }
    }

    private fun eulaAccepted(activity: Activity) {}
}
