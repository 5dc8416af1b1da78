package com.brivelor.figurinhasanimadas.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.brivelor.figurinhasanimadas.R

object PermissionUtils {

    /**
     * Explains why a permission is needed and offers the app's settings screen, where a
     * permanently denied permission can still be granted.
     */
    fun showPermissionRationaleDialog(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.permission_required)
            .setMessage(message)
            .setPositiveButton(R.string.settings) { dialog, _ ->
                dialog.dismiss()
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
