// Stand-in for mobile-ffmpeg's ExecuteCallback (the library is not served here): told the end of an
// FFmpeg.executeAsync run on the main thread.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
