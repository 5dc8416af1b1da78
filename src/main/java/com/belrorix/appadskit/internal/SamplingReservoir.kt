/*
 * Holds a reassignable size and a nullable list of sampled Long values.
 */
package com.belrorix.appadskit.internal

data class SamplingReservoir(var size: Int, val sampleBuffer: List<Long>?)
