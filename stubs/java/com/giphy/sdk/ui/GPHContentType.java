// Stand-in for the Giphy UI SDK's GPHContentType (the SDK is not served here): the kind of content a
// GiphyDialogFragment picks; the stand-in dialog only lists GIFs.
package com.giphy.sdk.ui;

public enum GPHContentType {
    gif
}
