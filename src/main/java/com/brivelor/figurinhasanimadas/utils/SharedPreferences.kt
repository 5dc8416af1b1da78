/*
 * Stores app settings and small values in two private SharedPreferences files. Strings such as the
 * session id and email go to FILE_NAME, while flags, counts and JSON arrays go to
 * SHARE_PREFERENCE_NAME. Each call opens its file by name, so the same key in the two files holds
 * separate values. Most writers use apply, which returns before the disk write; the consent and
 * launch-count setters use commit, which writes synchronously. When a key is missing, getters
 * return a fixed default rather than null; getPackJson is the only one that returns null.
 */
package com.brivelor.figurinhasanimadas.utils

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONException

public object SharedPreferences {
    private const val SHARE_PREFERENCE_NAME = "share_preference_name"
    private const val FILE_NAME = "mediation_stored_info"
    private const val KEY_LAUNCH_COUNT = "LaunchCount"
    private const val IS_PREMIUM = "is_premium"
    private const val TOOLTIP = "tooltip"
    private const val isConsentCDOGiven: String = "isconsent_cdo_given"
    private const val isConsentGivenGDPR: String = "isConsent_given"

    /**
     * Shares FILE_NAME with the session id and email, so a param named session_id or user_email
     * overwrites those values.
     */
    fun storeString(param: String, value: String, context: Context) {
        with(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()) {
            putString(param, value)
            apply()
        }
    }

    fun getStringValue(param: String, context: Context): String {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        // Returns "" when the key is absent.
        return sharedPref.getString(param, "") ?: ""
    }

    fun setPremium(value: Boolean, context: Context) {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        sharedPreference.edit().putBoolean(IS_PREMIUM, value).apply()
    }

    fun isPremium(context: Context): Boolean {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreference.getBoolean(IS_PREMIUM, false)
    }

    /**
     * Stores false, and canShowTooltip defaults to true, so the tooltip shows until this method
     * has been called once.
     */
    public fun setTooltipShown(context: Context) {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        sharedPreference.edit().putBoolean(TOOLTIP, false).apply()
    }

    public fun canShowTooltip(context: Context): Boolean {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreference.getBoolean(TOOLTIP, true)
    }

    /**
     * Writes the IS_PREMIUM key, the same key setPremium and isPremium use, so these two pairs
     * read and overwrite a single value.
     */
    fun setFinishedAfinity(value: Boolean = false, context: Context) {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        sharedPreference.edit().putBoolean(IS_PREMIUM, value).apply()
    }

    fun getFinishedAffinity(context: Context): Boolean {
        val sharedPreference = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreference.getBoolean(IS_PREMIUM, false)
    }

    fun storeSessionId(value: String, context: Context) {
        with(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()) {
            putString("session_id", value)
            apply()
        }
        Log.d("SharedPrefs", "Saved JSON response")
    }

    /**
     * Returns "" rather than null when no id has been stored.
     */
    fun getSessionId(context: Context): String? {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val jsonString = sharedPref.getString("session_id", "")
        Log.d("SharedPrefs", "Saved JSON response")
        return jsonString
    }

    fun storeUserEmail(value: String, context: Context) {
        with(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()) {
            putString("user_email", value)
            apply()
        }
        Log.d("SharedPrefs", "user email" + value)
    }

    fun getUserEmail(context: Context): String {
        val sharedPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val email = sharedPref.getString("user_email", "")
        Log.d("SharedPrefs", "user email" + email)
        return email!!
    }

    /**
     * commit blocks until the value is written; its Boolean result is ignored.
     */
    public fun setIsConsentGivenGDPR(value: Boolean, context: Context) {
        context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(isConsentGivenGDPR, value).commit()
    }

    public fun getIsConsentGivenGDPR(context: Context): Boolean {
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getBoolean(isConsentGivenGDPR, false)
    }

    public fun setIsConsentCDO(value: Boolean, context: Context) {
        context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(isConsentCDOGiven, value).commit()
    }

    public fun getIsConsentCDO(context: Context): Boolean {
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getBoolean(isConsentCDOGiven, false)
    }

    const val IS_ONBOARDING = "isonboarding"
    const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    /**
     * Stores the array as its JSON text under key; getPackJson parses it back.
     */
    fun setPackJson(context: Context, key: String, jsonArray: JSONArray) {
        val sharedPref = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        val jsonString = jsonArray.toString()
        editor.putString(key, jsonString)
        editor.apply()
    }

    /**
     * Returns null when the key is missing, blank, or holds text that does not parse as a JSON
     * array; the parse error is only printed.
     */
    fun getPackJson(context: Context, key: String): JSONArray? {
        val sharedPref = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val jsonString = sharedPref.getString(key, null)

        return if (!jsonString.isNullOrBlank()) {
            try {
                JSONArray(jsonString)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun setLaunchCount(value: Int, context: Context) {
        context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putInt(KEY_LAUNCH_COUNT, value).commit()
    }

    /**
     * Returns 0 on first launch, before setLaunchCount has stored anything.
     */
    fun getLaunchCount(context: Context): Int {
        return context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(
            KEY_LAUNCH_COUNT,
            0
        )
    }

    fun putBoolean(key: String?, value: Boolean, context: Context) {
        context
            .getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(key, value).apply()
    }

    /**
     * A missing key reads false.
     */
    fun getBoolean(key: String?, context: Context): Boolean {
        return context
            .getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getBoolean(key, false)
    }

    /**
     * Declared nullable, but it never returns null; a missing key gives 0.
     */
    fun getInt(key: String?, context: Context): Int? {
        return context
            .getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getInt(key, 0)
    }

    /**
     * Both key and value must be non-null; the two checks throw NullPointerException before
     * anything is written.
     */
    fun putInt(key: String?, value: Int?, context: Context) {
        val sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
        checkForNullKey(key)
        checkForIntNullValue(value)
        val editor = sharedPreferences.edit()
        editor.putInt(key, value!!).apply()
    }

    /**
     * Like getInt, a missing key gives 0L and never null.
     */
    fun getLong(key: String?, context: Context): Long? {
        return context
            .getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .getLong(key, 0)
    }

    /**
     * A null value throws NullPointerException here, and nothing is written.
     */
    fun putLong(key: String?, value: Long?, context: Context) {
        val editor = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value!!).apply()
    }

    /**
     * Serves only to make !! throw NullPointerException on a null key; javaClass just gives !! an
     * expression to act on.
     */
    fun checkForNullKey(key: String?) {
        key!!.javaClass
    }

    fun checkForIntNullValue(value: Int?) {
        value!!.javaClass
    }
}
