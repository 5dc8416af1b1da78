// Stand-in for SimpleCropView's LoadRequest (the library is not served here): decodes a picture on
// a background thread and hands it to the CropImageView on the main thread.
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadRequest {
    private final CropImageView cropImageView;
    private final Uri uri;

    LoadRequest(CropImageView cropImageView, Uri uri) {
        this.cropImageView = cropImageView;
        this.uri = uri;
    }

    /** callback may be null. */
    public void execute(final LoadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try (InputStream in = "file".equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath())
                    : cropImageView.getContext().getContentResolver().openInputStream(uri)) {
                // This stub decodes the whole picture at full size, unlike SimpleCropView, which
                // scales a large picture down by a sample size before it shows it.
                bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    error = new IOException("cannot decode " + uri);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final Bitmap loaded = bitmap;
            final Throwable failure = error;
            mainHandler.post(() -> {
                if (loaded != null) {
                    cropImageView.setImageBitmap(loaded);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onError(failure);
                }
            });
        }, "CropImageView-load").start();
    }
}
