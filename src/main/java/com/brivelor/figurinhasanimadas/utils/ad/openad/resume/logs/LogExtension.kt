/*
 * Sends debug and error messages to Android's log, all under one shared tag.
 */
package com.brivelor.figurinhasanimadas.utils.ad.openad.resume.logs

import android.util.Log

const val TAG = "AppOpenManager"

fun logDebug(message: String) = Log.d(TAG, message)

fun logError(message: String) = Log.e(TAG, message)
