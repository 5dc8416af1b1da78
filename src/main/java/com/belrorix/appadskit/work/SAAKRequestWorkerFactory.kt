/*
 * Lets WorkManager build the request worker with its client, request factory, config provider and
 * metrics recorder, which the default reflective construction cannot supply. Each request for that
 * worker's class name yields a new worker that shares these four instances.
 */
package com.belrorix.appadskit.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.belrorix.appadskit.client.SAAKInterface
import com.belrorix.appadskit.factory.SAAKRequestFactory
import com.belrorix.appadskit.internal.GrapheneLite
import com.belrorix.appadskit.provider.SAAKConfigProvider

class SAAKRequestWorkerFactory(private val sAAKInterface: SAAKInterface,
                               private val sAAKRequestFactory: SAAKRequestFactory,
                               private val configProvider: SAAKConfigProvider,
                               private val grapheneLite: GrapheneLite): WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParams: WorkerParameters): ListenableWorker? {
        return when (workerClassName) {
            SAAKRequestWorker::class.java.name ->
                SAAKRequestWorker(appContext, workerParams, sAAKInterface, sAAKRequestFactory, configProvider, grapheneLite)
            else -> {
                // Null hands any other class name back to WorkManager's default worker creation.
                null
            }
        }
    }
}
