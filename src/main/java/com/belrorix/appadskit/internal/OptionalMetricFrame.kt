/*
 * Wraps a possibly null MetricFrame in a single-field data class.
 */
package com.belrorix.appadskit.internal

data class OptionalMetricFrame(val metricFrame: MetricFrame?)
