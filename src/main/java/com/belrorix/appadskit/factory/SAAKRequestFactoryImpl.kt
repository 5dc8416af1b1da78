/*
 * Builds the request payload for one conversion event from device info, the registration
 * configuration and optional metadata. Each metadata field falls back to an empty string, 0 or
 * false when the metadata or that field is null. The gaid and each SnapKit app ID are parsed as
 * UUID strings and packed into 16-byte arrays through getBytesFromUUID. A string that is not in
 * UUID form makes UUID.fromString throw IllegalArgumentException, which propagates out of
 * buildRequestPayload.
 */
package com.belrorix.appadskit.factory

import com.belrorix.appadskit.external.SAAKEventMetadata
import com.belrorix.appadskit.external.SAAKRegistrationConfiguration
import com.belrorix.appadskit.internal.RequestPayload
import com.belrorix.appadskit.model.DeviceInfo
import java.nio.ByteBuffer
import java.util.UUID

class SAAKRequestFactoryImpl : SAAKRequestFactory {
    override fun buildRequestPayload(
        snapKitAppIds: List<String>,
        registrationConfiguration: SAAKRegistrationConfiguration,
        deviceInfo: DeviceInfo,
        eventMetadata: SAAKEventMetadata?,
    ): RequestPayload {
        return RequestPayload().also {
            it.bundleId = deviceInfo.bundleId
            it.snapKitAppIds = getSnapKitAppIdsByteArray(snapKitAppIds)
            it.eventType = registrationConfiguration.sAAKConversionEvent.toProto()
            it.platform = 2
            it.versionCode = 2
            it.limitAdTracking = deviceInfo.limitAdTrackingEnabled
            it.deviceModel = deviceInfo.deviceModel
            it.osVersion = deviceInfo.osVersion
            // A null install timestamp is sent as 0.
            it.firstInstallTimestamp = deviceInfo.firstInstallTimestamp ?: 0
            // deviceInfo.gaid must be in UUID form, or this line throws.
            it.gaid = getBytesFromUUID(UUID.fromString(deviceInfo.gaid))

            // eventMetadata
            it.itemCategory = eventMetadata?.itemCategory ?: ""
            it.itemIds = eventMetadata?.itemIds ?: ""
            it.description = eventMetadata?.description ?: ""
            it.numberItems = eventMetadata?.numberItems ?: 0
            it.price = eventMetadata?.price ?: ""
            it.currency = eventMetadata?.currency ?: ""
            it.paymentInfoAvailable = eventMetadata?.paymentInfoAvailable ?: false
            it.transactionId = eventMetadata?.transactionId ?: ""
            it.searchString = eventMetadata?.searchString ?: ""
            it.signUpMethod = eventMetadata?.signUpMethod ?: ""
            it.success = eventMetadata?.success ?: false
            it.level = eventMetadata?.level ?: ""
            it.hashedEmail = eventMetadata?.hashedEmail ?: ""
            it.hashedPhoneNumber = eventMetadata?.hashedPhoneNumber ?: ""

            // sdk info
            it.sdkVersion = "2.0.0"
        }
    }

    /**
     * ByteBuffer defaults to big-endian, so the high 64 bits fill bytes 0–7 and the low 64 bits
     * fill bytes 8–15. For example, 00000000-0000-0001-0000-000000000002 gives byte 7 = 1 and byte
     * 15 = 2.
     */
    fun getBytesFromUUID(uuid: UUID): ByteArray {
        val bb = ByteBuffer.wrap(ByteArray(16))

        bb.putLong(uuid.mostSignificantBits)
        bb.putLong(uuid.leastSignificantBits)

        return bb.array()
    }

    /**
     * Keeps input order and gives one 16-byte array per ID. An empty list gives an empty array,
     * and the first malformed ID throws before anything is returned.
     */
    fun getSnapKitAppIdsByteArray(snapKitAppIdsString: List<String>): Array<ByteArray> {
        val snapKitAppIdsByteArray = mutableListOf<ByteArray>()
        snapKitAppIdsString.forEach {
            val uuid = UUID.fromString(it)
            val byteArray = uuid.let { getBytesFromUUID(it) }
            snapKitAppIdsByteArray.add(byteArray)
        }
        return snapKitAppIdsByteArray.toTypedArray()
    }
}
