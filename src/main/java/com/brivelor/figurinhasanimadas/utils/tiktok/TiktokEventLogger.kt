/*
 * Forwards a named event to the TikTok Business SDK, which the open-ad manager uses to report ad
 * impressions.
 */
package com.brivelor.figurinhasanimadas.utils.tiktok

import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName

fun logTiktokEvent(eventName: EventName){
    TikTokBusinessSdk.trackTTEvent(eventName)
}
