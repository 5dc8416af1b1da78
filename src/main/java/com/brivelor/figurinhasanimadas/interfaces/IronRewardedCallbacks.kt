/*
 * Callback contract for a rewarded ad: reward, failure, cancellation, load status.
 */
package com.brivelor.figurinhasanimadas.interfaces

interface IronRewardedCallbacks {
    fun onRewarded()
    fun onFailed()
    fun onCancelled()
    fun onLoaded(isLoaded: Boolean)
}
