/*
 * Single callback that reports whether an ad was actually shown.
 */
package com.brivelor.figurinhasanimadas.interfaces

interface adShowCallback {
    fun adShown(adShown: Boolean)
}
