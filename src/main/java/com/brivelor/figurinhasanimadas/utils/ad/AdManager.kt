/*
 * Process-wide flags that OpenAdManager reads to skip an app-open ad while either is true.
 */
package com.brivelor.figurinhasanimadas.utils.ad

object AdManager {
    var IS_INTER_SHOWING = false
    var IS_Rewarded_SHOWING = false
}
