/*
 * Identifies a metric series; data-class equality compares all four fields, including dimension
 * order.
 */
package com.belrorix.appadskit.internal

data class MetricKey(
    val metricType: MetricType?,
    val partition: String?,
    val metricName: String?,
    val dimensions: List<Dimension>?
)
