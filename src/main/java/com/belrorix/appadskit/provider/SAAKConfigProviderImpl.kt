/*
 * Supplies device details as a deferred stream. Static fields are read at once, while the ad id is
 * fetched by a callable when the stream is subscribed, on the io scheduler. A failure during
 * assembly or during the lookup still yields one device info carrying the same fixed ad id, so a
 * lookup failure does not fail the stream.
 */
package com.belrorix.appadskit.provider

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.belrorix.appadskit.internal.AdIdCallable
import com.belrorix.appadskit.internal.AdIdMapper
import com.belrorix.appadskit.internal.DeviceInfoMapper
import com.belrorix.appadskit.internal.ObservableFactory
import com.belrorix.appadskit.internal.SchedulerProvider
import com.belrorix.appadskit.model.DeviceInfo

class SAAKConfigProviderImpl(private val context: Context?): SAAKConfigProvider {
    @SuppressLint("MissingPermission")
    override fun configureWithDeviceInfo(): ObservableFactory<DeviceInfo> {
        // Built before the try, with an empty ad id and ad tracking not limited. With a null
        // context the package name and install time stay null, and the model is the manufacturer
        // and model joined by a slash.
        val deviceInfo = DeviceInfo(
            false,
            "",
            context?.packageName,
            String.format("%s/%s", Build.MANUFACTURER, Build.MODEL),
            Build.VERSION.SDK_INT.toString(),
            System.getProperty("http.agent"),
            context?.packageManager?.getPackageInfo(context.packageName, 0)?.firstInstallTime)
        var builderObservable = try {
            ObservableFactory
                    .fromCallable(AdIdCallable(this))
                    .map(AdIdMapper.instance)
                    .map(DeviceInfoMapper(deviceInfo))
                    // The lookup runs at subscription, so its failure gets the same fixed ad id.
                    .onErrorReturn { deviceInfo.copy(gaid = "00000000-0000-0000-0000-000000000000") }
        } catch (e: Exception) {
            Log.d("SAAKConfigProvider", "Unable to get ad id ${e.message}")
            // Reached only if assembling the chain throws. The stream then emits the base info
            // with the fixed ad id at once, with no lookup at all.
            ObservableFactory.just(deviceInfo.copy(gaid = "00000000-0000-0000-0000-000000000000"))
        }
        // Subscription, and with it the callable and both mappers, runs on the io scheduler rather
        // than on the subscriber's thread.
        return builderObservable.subscribeOn(SchedulerProvider.io())
    }
}
