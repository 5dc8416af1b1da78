/*
 * Data holder pairing a nullable MetricKey with nullable Long values.
 */
package com.belrorix.appadskit.internal

data class Aggregate(
    val metricKey: MetricKey?,
    val values: List<Long>?
)
