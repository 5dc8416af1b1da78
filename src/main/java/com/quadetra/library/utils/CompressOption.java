package com.quadetra.library.utils;

/**
 * Asks the trimmer to re-encode the trimmed video at this frame rate instead of copying its
 * streams.
 */
public class CompressOption {
    private final int frameRate;

    public CompressOption(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
