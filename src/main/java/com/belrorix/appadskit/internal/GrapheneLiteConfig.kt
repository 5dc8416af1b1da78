/*
 * Metrics reporting settings: an enable flag, sample rate, flush and compact intervals in seconds,
 * optional SDK info.
 */
package com.belrorix.appadskit.internal

data class GrapheneLiteConfig @JvmOverloads constructor(
    val enableGrapheneLite: Boolean = true,
    val metricsSampleRate: Int = 10,
    val metricsFlushIntervalSeconds: Long = 60,
    val metricsCompactIntervalSeconds: Long = 10,
    val sdkInfo: SdkInfo? = null
)
