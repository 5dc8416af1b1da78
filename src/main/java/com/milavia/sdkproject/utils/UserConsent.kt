/*
 * Shows a consent dialog on the UI thread, keeps the user's answer in memory and reports it to a
 * ConsentListener. Either button sets isConsentSetted, so that flag tells whether an answer was
 * given, while userConsent holds which answer. Saving to preferences happens only through
 * setUserConsent.
 */
package com.milavia.sdkproject.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

class UserConsent(private var activity: Activity, private var delegate: ConsentListener) {
    private var isConsentSetted = false
    var userConsent: Boolean = false
        private set

    fun isConsentSetted(): Boolean {
        return isConsentSetted
    }
    fun setConsentSetted(value: Boolean) {
        isConsentSetted = value
    }

    interface ConsentListener {
        fun consentSetted(consent: Boolean)
    }

    fun showDialogUserConsent() {
        activity.runOnUiThread {
            // Skips the dialog if the activity is already finishing, because showing a window for
            // a closing activity can fail.
            if (!activity.isFinishing) {
                val message = SpannableString("Text Consent")


                Linkify.addLinks(message, Linkify.WEB_URLS)

                // The dialog cannot be cancelled, so it closes only through OK or Cancel, and each
                // of these calls consentSetted once.
                val alert = AlertDialog.Builder(activity)
                    .setPositiveButton("OK") { dialog, whichButton ->
                        isConsentSetted = true
                        userConsent = true
                        delegate.consentSetted(true)
                    }
                    .setNegativeButton("Cancel") { dialog, whichButton ->
                        isConsentSetted = true
                        userConsent = false
                        delegate.consentSetted(false)
                    }
                    .setMessage(message)
                    .setCancelable(false)
                    .create()


                // The message TextView is looked up only after show(), because the dialog builds
                // its views when it is shown.
                alert.show()

                // Make the links in the message clickable
                (alert.findViewById<View?>(android.R.id.message) as TextView).movementMethod =
                    LinkMovementMethod.getInstance()

            }
        }
    }
    /**
     * Writes "1" for true and "0" for false with the "WWPREFS" string, and does not change
     * isConsentSetted.
     */
    fun setUserConsent(value: Boolean, activity: Activity) {
        userConsent = value
        SharedPreferences.storeString("WWPREFS", if (userConsent) "1" else "0", activity)
    }

}
