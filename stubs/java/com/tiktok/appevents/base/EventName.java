// Stand-in for the TikTok Business SDK's EventName (the SDK is not served here): the standard event
// names the app logs.
package com.tiktok.appevents.base;

public enum EventName {
    IN_APP_AD_CLICK,
    IN_APP_AD_IMPR,
    START_TRIAL,
    SUBSCRIBE
}
