/*
 * Queues a conversion-tracking event as background work. trackEventDurable flattens the optional
 * event metadata, the configured conversion event name and the app IDs into a WorkManager Data
 * payload. It then enqueues a one-time SAAKRequestWorker that may run only while a network
 * connection is available. The returned Completable is already complete, so callers learn only
 * that the work was queued, not that any request was sent. Of the constructor arguments, only the
 * Context is stored, and it is used to reach WorkManager.
 */
package com.belrorix.appadskit.client

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.factory.SAAKRequestFactory
import com.belrorix.appadskit.internal.Completable
import com.belrorix.appadskit.internal.GrapheneLite
import com.belrorix.appadskit.provider.SAAKConfigProvider
import com.belrorix.appadskit.work.SAAKRequestWorker

class SAAKClientImpl(
    saaki: SAAKInterface,
    factory: SAAKRequestFactory,
    provider: SAAKConfigProvider,
    context: Context,
    stats: GrapheneLite
) : SAAKClient {

    @JvmField
    val context: Context

    override fun trackEventDurable(
        appIds: List<String>,
        configuration: SAAKRegistrationConfiguration,
        metadata: SAAKEventMetadata?
    ): Completable {
        // WorkManager holds the request until the device reports a connected network.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // With null metadata, every string key below is written as null, and the count and boolean
        // keys get their defaults.
        val dataBuilder = Data.Builder()
        val itemCategory = if (metadata != null) metadata.getItemCategory() else null
        dataBuilder.putString("ITEM_CATEGORY", itemCategory)
        val itemIds = if (metadata != null) metadata.getItemIds() else null
        dataBuilder.putString("ITEM_IDS", itemIds)
        val description = if (metadata != null) metadata.getDescription() else null
        dataBuilder.putString("DESCRIPTION", description)
        val numberItems = if (metadata != null) metadata.getNumberItems() else null
        // Data has no nullable Int, so a missing count becomes 0. Null metadata therefore gives
        // NUM_ITEMS = 0, which looks the same as an explicit zero.
        dataBuilder.putInt("NUM_ITEMS", numberItems ?: 0)
        val price = if (metadata != null) metadata.getPrice() else null
        dataBuilder.putString("PRICE", price)
        val currency = if (metadata != null) metadata.getCurrency() else null
        dataBuilder.putString("CURRENCY", currency)
        val paymentInfoAvailable = if (metadata != null) metadata.getPaymentInfoAvailable() else null
        // A missing flag is stored as false, so "unknown" and "false" cannot be told apart.
        dataBuilder.putBoolean("PAYMENT_INFO_AVAILABLE", if (paymentInfoAvailable != null) paymentInfoAvailable else false)
        val transactionId = if (metadata != null) metadata.getTransactionId() else null
        dataBuilder.putString("TRANSACTION_ID", transactionId)
        val searchString = if (metadata != null) metadata.getSearchString() else null
        dataBuilder.putString("SEARCH_STRING", searchString)
        val signUpMethod = if (metadata != null) metadata.getSignUpMethod() else null
        dataBuilder.putString("SIGN_UP_METHOD", signUpMethod)
        val success = if (metadata != null) metadata.getSuccess() else null
        dataBuilder.putBoolean("SUCCESS", if (success != null) success else false)
        val level = if (metadata != null) metadata.getLevel() else null
        dataBuilder.putString("LEVEL", level)
        val hashedEmail = if (metadata != null) metadata.getHashedEmail() else null
        dataBuilder.putString("HASHED_EMAIL", hashedEmail)
        val hashedPhoneNumber = if (metadata != null) metadata.getHashedPhoneNumber() else null
        dataBuilder.putString("HASHED_PHONE_NUMBER", hashedPhoneNumber)
        // configuration is non-null, so this key always holds the enum constant's name.
        dataBuilder.putString("CONVERSION_EVENT", configuration.getSAAKConversionEvent().name)
        // Data stores arrays, not lists, so the list is copied. An empty list gives an empty
        // array.
        dataBuilder.putStringArray("SNAP_KIT_APP_IDS", appIds.toTypedArray())
        val oneTimeWorkRequest = OneTimeWorkRequest.Builder(SAAKRequestWorker::class.java)
            .setConstraints(constraints)
            .setInputData(dataBuilder.build())
            .build()
        // The Operation returned by enqueue is not awaited, so this call does not wait for the
        // request to be queued.
        WorkManager.getInstance(context).enqueue(oneTimeWorkRequest)
        return Completable.complete()
    }

    init {
        // The property has no initializer, so it is assigned here from the constructor argument.
        this.context = context
    }
}
