// Stand-in for SimpleCropView's LoadCallback (the library is not served here): told whether
// CropImageView.load(uri).execute(callback) could show the picture.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
