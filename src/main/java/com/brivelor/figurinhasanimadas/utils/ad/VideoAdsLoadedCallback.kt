/*
 * A two-method callback that reports a load outcome and a reward outcome, each as a Boolean.
 */
package com.brivelor.figurinhasanimadas.utils.ad

interface VideoAdsLoadedCallback {
    fun onLoaded(success: Boolean)
    fun onRewarded(isReward: Boolean)
}
