/*
 * A single Long value paired with its nullable MetricKey.
 */
package com.belrorix.appadskit.internal

data class Record(val metricKey: MetricKey?, val value: Long)
