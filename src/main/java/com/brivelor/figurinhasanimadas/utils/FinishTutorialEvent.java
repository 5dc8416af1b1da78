package com.brivelor.figurinhasanimadas.utils;

/**
 * Marker class with no fields; its type alone identifies the event.
 */
public class FinishTutorialEvent {
    /**
     * Event that posted after the onboarding finished
     */
}
