/*
 * Ad load result listener; both callbacks default to no-ops, so implementers override either.
 */
package com.brivelor.figurinhasanimadas.interfaces

interface OnAdFailedToLoadListener {
    fun onSuccess() {}
    fun onAdFailedToLoad() {}
}
