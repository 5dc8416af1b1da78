/*
 * Runs as a WorkManager job that sends one conversion event. It reads event fields from the job's
 * input data, combines them with device info from the config provider, encodes the request as
 * protobuf and posts it through the client interface. Errors in any step before the response
 * become a code-0 response, so those steps end in a result rather than an error. The response code
 * then decides success, retry or failure, and latency and outcome metrics are recorded with the
 * run attempt count.
 */
package com.belrorix.appadskit.work

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.belrorix.appadskit.client.SAAKInterface
import com.belrorix.appadskit.external.SAAKConversionEventType
import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.factory.SAAKRequestFactory
import com.belrorix.appadskit.internal.ErrorBody
import com.belrorix.appadskit.internal.Function
import com.belrorix.appadskit.internal.GrapheneLite
import com.belrorix.appadskit.internal.LevelRecorder
import com.belrorix.appadskit.internal.MediaType2
import com.belrorix.appadskit.internal.ObservableFactory
import com.belrorix.appadskit.internal.ProtoEncoder
import com.belrorix.appadskit.internal.RequestBody2
import com.belrorix.appadskit.internal.Response2
import com.belrorix.appadskit.internal.Scheduler
import com.belrorix.appadskit.internal.SchedulerProvider
import com.belrorix.appadskit.metric.SAAKMetrics
import com.belrorix.appadskit.provider.SAAKConfigProvider

/**
 * Its dependencies come through the constructor, so WorkManager's default reflective construction
 * cannot build it and a custom WorkerFactory must pass them in.
 */
class SAAKRequestWorker(appContext: Context, workerParams: WorkerParameters,
                        private val sAAKInterface: SAAKInterface, private val sAAKRequestFactory: SAAKRequestFactory, private val configProvider: SAAKConfigProvider, private val grapheneLite: GrapheneLite
) : RxWorker(appContext, workerParams) {

    // Turns any error in the request chain into a response with code 0, which ends as a failure result.
    private object ErrorFallbackMapper: Function<Throwable, Response2<ErrorBody>> {
        override fun apply(t: Throwable): Response2<ErrorBody> {
            return Response2.create(0, ErrorBody.create(null, "Worker errored out"))
        }
    }

    /**
     * RxWorker subscribes to the stream from createWork on this scheduler, so the chain starts on
     * the io pool.
     */
    override fun getBackgroundScheduler(): Scheduler {
        return SchedulerProvider.io()
    }

    /**
     * Missing input keys fall back to defaults: no app ids gives an empty list, no event name
     * gives UNKNOWN_EVENT, NUM_ITEMS gives 0, both flags give false and ITEM_CATEGORY gives an
     * empty string, while the other metadata stays null. An event name that is not an enum
     * constant makes valueOf throw, and the run ends as a failure through the fallback mapper.
     */
    override fun createWork(): ObservableFactory<Result> {
        // Captured by both flatMap lambdas: it is written when the request is sent and read after
        // the response to compute the latency metric.
        var startTime = 0L
        return configProvider
                .configureWithDeviceInfo()
                .map { deviceInfo ->
                    val request = sAAKRequestFactory.buildRequestPayload(
                            appIds = inputData.getStringArray("SNAP_KIT_APP_IDS")?.toList() ?: listOf(),
                            registrationConfiguration = SAAKRegistrationConfiguration(
                                    inputData.getString("CONVERSION_EVENT")?.let { event -> SAAKConversionEventType.valueOf(event) } ?: SAAKConversionEventType.UNKNOWN_EVENT
                            ),
                            deviceInfo = deviceInfo,
                            metadata = SAAKEventMetadata(
                                    itemCategory = inputData.getString("ITEM_CATEGORY") ?: "",
                                    itemIds = inputData.getString("ITEM_IDS"),
                                    description = inputData.getString("DESCRIPTION"),
                                    numItems = inputData.getInt("NUM_ITEMS", 0),
                                    price = inputData.getString("PRICE"),
                                    currency = inputData.getString("CURRENCY"),
                                    paymentInfoAvailable = inputData.getBoolean("PAYMENT_INFO_AVAILABLE", false),
                                    transactionId = inputData.getString("TRANSACTION_ID"),
                                    searchString = inputData.getString("SEARCH_STRING"),
                                    signUpMethod = inputData.getString("SIGN_UP_METHOD"),
                                    success = inputData.getBoolean("SUCCESS", false),
                                    level = inputData.getString("LEVEL"),
                                    hashedEmail = inputData.getString("HASHED_EMAIL"),
                                    hashedPhoneNumber = inputData.getString("HASHED_PHONE_NUMBER")
                            )
                    )
                    // The encoded bytes become the request body in the next step.
                    ProtoEncoder.encode(request)
                }
                .flatMap {
                    startTime = SystemClock.elapsedRealtime()
                    // Sent with content type application/protobuf. An error thrown or emitted here
                    // also goes to the fallback mapper.
                    sAAKInterface.trackEvent(RequestBody2.create(MediaType2.parse("application/protobuf"), it))
                }
                .onErrorReturn(ErrorFallbackMapper)
                .flatMap { response ->
                Log.d("MeasureKitClientImpl", "response code - ${response.code}")
                // Latency is the elapsed realtime between send and response. For example, a
                // request sent at 10,000 ms and answered at 10,250 ms records 250.
                grapheneLite.record(SAAKMetrics.TRACK_EVENT_LATENCY, SystemClock.elapsedRealtime() - startTime)
                // Codes 200 to 299 succeed and 500 to 599 ask for a retry. Any other code fails,
                // for example 404 or the code 0 from the fallback mapper.
                when (response.code) {
                    in 200..299 -> {
                        Log.d("SAAKRequestWorker", "${SAAKConversionEventType.valueOf(inputData.getString("CONVERSION_EVENT") ?: "")} tracked")
                        // retry_count is the worker's run attempt count, which starts at 0, so a
                        // success on the first run records 0.
                        LevelRecorder.record(grapheneLite, SAAKMetrics.TRACK_EVENT_SUCCEED.withDimensions("retry_count", runAttemptCount.toString()))
                        return@flatMap ObservableFactory.just(Result.success())
                    }
                    in 500..599 -> {
                        Log.d("SAAKRequestWorker", "${SAAKConversionEventType.valueOf(inputData.getString("CONVERSION_EVENT") ?: "")} failed to track, will retry")
                        LevelRecorder.record(grapheneLite, SAAKMetrics.TRACK_EVENT_ERROR.withDimensions("code", "${response.code}").withDimension("retry_count", runAttemptCount.toString()))
                        // A retry result makes WorkManager run the job again under its backoff
                        // policy, and runAttemptCount grows by one.
                        return@flatMap ObservableFactory.just(Result.retry())
                    }
                    else -> {
                        Log.d("SAAKRequestWorker", "${SAAKConversionEventType.valueOf(inputData.getString("CONVERSION_EVENT") ?: "")} failed to track")
                        LevelRecorder.record(grapheneLite, SAAKMetrics.TRACK_EVENT_ERROR.withDimensions("code", "${response.code}").withDimension("retry_count", runAttemptCount.toString()))
                        // The failure output holds the response body's error message under the key
                        // error, and that message may be null.
                        return@flatMap ObservableFactory.just(Result.failure(Data.Builder()
                                .put("error", response.body?.errorMessage).build()))
                    }
                }
            }
    }
}
