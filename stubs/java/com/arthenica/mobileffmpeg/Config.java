// Stand-in for mobile-ffmpeg's Config (the library is not served here): the return code of a
// successful run and the statistics callback that FFmpeg feeds.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;

    static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
