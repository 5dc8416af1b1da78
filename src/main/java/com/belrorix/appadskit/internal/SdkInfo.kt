package com.belrorix.appadskit.internal

/**
 * A data class to store meta information of the SDK.
 */
data class SdkInfo(
    val sdkName: String?,
    val flavor: String?,
    val version: String?
)
