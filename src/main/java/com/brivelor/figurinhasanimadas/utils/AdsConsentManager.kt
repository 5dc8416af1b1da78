package com.brivelor.figurinhasanimadas.utils

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the GDPR ads consent through Google's User Messaging Platform. The outcome is stored
 * with SharedPreferences.setIsConsentGivenGDPR, which the ad requests read to choose between
 * personalized and non-personalized ads.
 */
class AdsConsentManager(activity: Activity) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Updates the consent information and shows the consent form when one is required.
     * onConsentGatheringComplete is called once either way, with the error if there was one.
     */
    fun showGDPRConsent(
        activity: Activity,
        isUnderAgeOfConsent: Boolean,
        onConsentGatheringComplete: (FormError?) -> Unit
    ) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(isUnderAgeOfConsent)
            .build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    SharedPreferences.setIsConsentGivenGDPR(canRequestAds, activity)
                    onConsentGatheringComplete(formError)
                }
            },
            { requestConsentError ->
                SharedPreferences.setIsConsentGivenGDPR(canRequestAds, activity)
                onConsentGatheringComplete(requestConsentError)
            }
        )
    }
}
