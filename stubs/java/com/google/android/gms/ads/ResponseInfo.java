// Stand-in for Google Mobile Ads' ResponseInfo (the SDK is not served here): the type
// LoadAdError.getResponseInfo() returns; no response ever exists here.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
