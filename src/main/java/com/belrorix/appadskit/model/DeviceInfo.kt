/*
 * Immutable set of device and app identity fields that goes into each tracked event request; most
 * fields are nullable.
 */
package com.belrorix.appadskit.model

data class DeviceInfo(
    val limitAdTrackingEnabled: Boolean,
    val gaid: String?,
    val bundleId: String?,
    val deviceModel: String?,
    val osVersion: String?,
    val userAgent: String?,
    val firstInstallTimestamp: Long?
)
