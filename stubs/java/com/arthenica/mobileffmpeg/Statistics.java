// Stand-in for mobile-ffmpeg's Statistics (the library is not served here): the progress ffmpeg
// reports on a "time=" status line.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Milliseconds of output written so far. */
    public int getTime() {
        return time;
    }
}
