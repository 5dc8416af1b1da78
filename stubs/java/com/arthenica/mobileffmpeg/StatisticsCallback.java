// Stand-in for mobile-ffmpeg's StatisticsCallback (the library is not served here): told the
// progress of a running ffmpeg command, on the main thread.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
