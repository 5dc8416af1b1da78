/*
 * Shared helpers: backend endpoint constants, building storage paths that use the app-specific
 * external files directory on Android 11 (R) and later and shared external storage before that,
 * thread helpers, dp-to-pixel conversion, and turning a server response into an ApiResponse.
 */
package com.brivelor.figurinhasanimadas.utils

import android.os.Build
import android.os.Environment
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import com.google.gson.Gson
import com.brivelor.figurinhasanimadas.AndroidApp
import com.brivelor.figurinhasanimadas.ui.login.ApiResponse
import java.io.File

const val GET_PACK_URL = "https://backend.example/api/getpack.php/?id="
const val LOGIN_URL = "https://backend.example/api/login_v2.php"
const val MANUAL_LOGIN_URL = "https://backend.example/api/login-manual.php"
const val SEND_EMAIL_INVITE = "https://backend.example/api/collaborators.php"
const val JOIN_COLLABORATIVE_PACK_INVITE_URL = "https://backend.example/api/collaborators-invite-v2.php"
const val COLLABORATIVE_PACK_URL = "https://backend.example/api/collaborative-pack.php"
const val BACKUP_URL = "https://backend.example/api/backup.php"
const val UPLOAD_URL = "https://backend.example/api/upload.php"
const val FORGOT_PASSWORD_URL = "https://backend.example/api/forgot-password.php"
const val REFERRER_URL = "http://referrer.example:5001/InstallReferrer"

// Builds "<storage root>/<subDir>/<fileName>.<type>", creating the directory if needed.
fun createPath(subDir: String, fileName: String, type: String): String? {
    // On R and later the app-specific external files directory is the root; `!!` requires that
    // directory to be available.
    val path = if (isRPlus()) {
        AndroidApp.application.applicationContext.getExternalFilesDir("")!!.path + File.separator + subDir
    } else {
        Environment.getExternalStorageDirectory().path + File.separator + subDir
    }
    val file = File(path)
    // An existing directory passes straight through; null is returned only when it is missing and
    // mkdirs fails, so callers must handle null.
    if (!file.exists() && !file.mkdirs()) {
        Log.d("Utils", "Oops! Failed create directory")
        return null
    }
    // For example, ("stickers", "a", "webp") gives "<root>/stickers/a.webp".
    return "$path/$fileName.$type"
}

/**
 * Returns only the storage root, without creating a directory; on R and later it is null when the
 * external files directory is unavailable.
 */
fun createPath(): String? {
    return if (isRPlus()) {
        AndroidApp.application.applicationContext.getExternalFilesDir("")?.path
    } else {
        Environment.getExternalStorageDirectory().path
    }
}

fun isRPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/**
 * Runs the callback on a new thread when called from the main thread, otherwise inline on the
 * caller's thread, so the callback must never touch views.
 */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (isOnMainThread()) {
        Thread {
            callback()
        }.start()
    } else {
        callback()
    }
}

/**
 * toInt truncates, so 3 dp at density 1.5 gives 4.5 and then 4.
 */
fun Int.dpToPx(displayMetrics: DisplayMetrics) = (this * displayMetrics.density).toInt()

/**
 * A body that Gson cannot parse is kept whole as the error text.
 */
fun convertErrorToJson(response: String): ApiResponse {
    var apiResponse: ApiResponse
    try {
        apiResponse = Gson().fromJson(response, ApiResponse::class.java)
    } catch (e: Exception) {
        apiResponse = ApiResponse(error = response)
    }
    return apiResponse
}
