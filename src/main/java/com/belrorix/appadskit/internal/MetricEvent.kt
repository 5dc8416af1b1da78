/*
 * Describes one metric occurrence: an enum-backed PartitionedMetric key plus at most six custom
 * dimensions, whose name, partition and dimensions MetricsReporter reads when it enqueues the
 * event.
 */
package com.belrorix.appadskit.internal

import java.util.Objects

internal class MetricEvent<T>(private val key: PartitionedMetric<T>, private val dimensions: ArrayList<Dimension> = ArrayList(MAX_DIMENSIONS * 2)) where T : Enum<T>?, T : PartitionedMetric<T>? {

    /**
     * A seventh call throws MetricException; duplicate keys are not checked, so a repeated key is
     * stored again and counts toward the limit.
     */
    fun addDimension(key: String, value: String): MetricEvent<T> = apply {
        if (dimensions.size >= MAX_DIMENSIONS) {
            throw MetricException(
                "Cannot have more than " + MAX_DIMENSIONS + " custom dimensions"
            )
        }
        dimensions.add(Dimension(key, value))
    }

    /**
     * The cast holds because T is bounded by Enum, so getMetricName returns the constant's name; a
     * constant CLICK gives "CLICK", which MetricsReporter later lowercases.
     */
    fun getKey(): Enum<*> {
        return key as Enum<*>
    }

    fun getMetricName(): String {
        return getKey().name
    }

    fun getPartitionName(): String {
        return key.partitionNameString()
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    fun getDimensions(): ArrayList<Dimension> {
        return dimensions
    }

    /**
     * Dimension order matters, since ArrayList equality compares element by element; hashCode uses
     * the same three parts.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is MetricEvent<*> -> key == other.key && key.partition() == other.key.partition() &&
                    dimensions == other.dimensions
            else -> false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(key, key.partition(), dimensions)
    }

    override fun toString(): String {
        return "$key with $dimensions"
    }

    companion object {
        /**
         * The backing list starts with twice this capacity, 12.
         */
        private const val MAX_DIMENSIONS = 6
    }
}
