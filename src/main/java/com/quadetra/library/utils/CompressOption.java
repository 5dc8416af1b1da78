// SKELETON: to be written
package com.quadetra.library.utils;

public class CompressOption {
    public CompressOption(int frameRate) {
    }
}
