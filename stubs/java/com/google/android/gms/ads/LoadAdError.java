// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served here): the error a failed
// load reports. No request reaches a server, so there is no response info.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
