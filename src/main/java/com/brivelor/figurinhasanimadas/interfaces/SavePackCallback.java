/*
 * Callback that reports a chosen pack's id, name, owner and whether it is animated.
 */
package com.brivelor.figurinhasanimadas.interfaces;

public interface SavePackCallback {
    void onPackClick(String packId, String packName, String packOwner, boolean isAnimated);
}
