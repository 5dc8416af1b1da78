/*
 * Checks and requests the media or storage permissions the app needs, choosing the set by Android
 * version. From API 33 (TIRAMISU) on, the set is images, video and notifications; below that it is
 * external storage read and write. allPermissions reports the outcome through its callback and
 * calls Dexter only when isGalleryPermissionGranted finds a permission missing. The permission
 * lists in both methods must stay in step, or the check and the request would disagree.
 */
package com.brivelor.figurinhasanimadas.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

object StoragePermissions {

    /**
     * granted receives true at once when every permission is already held. Otherwise Dexter's
     * listener calls it with true only if every requested permission was granted.
     */
    fun allPermissions(context:Context,granted:(Boolean)->Unit) {
        if(!isGalleryPermissionGranted(context)){
            Dexter.withContext(context)
                .withPermissions(
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayListOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    else arrayListOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // A partly granted set counts as refused.
                        if (report.areAllPermissionsGranted()) {
                            granted.invoke(true)
                        } else {
                            granted.invoke(false)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // continuePermissionRequest lets the request go on; PermissionUtils is
                        // then asked to show its dialog with the given text.
                        token.continuePermissionRequest()
                        PermissionUtils.showPermissionRationaleDialog(
                            context,
                            "This app requires the camera permission to take photos. Please grant the permission in the settings."
                        )
                    }
                })
                .check()
        }else{
            granted.invoke(true)
        }
    }

    /**
     * Returns true only if every permission in this version's set is granted; a single missing
     * permission gives false.
     */
    fun isGalleryPermissionGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ActivityCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
