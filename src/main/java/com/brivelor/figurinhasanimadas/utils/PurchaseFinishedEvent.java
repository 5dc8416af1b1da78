package com.brivelor.figurinhasanimadas.utils;

/**
 * Marker class with no fields; its type alone identifies the event.
 */
public class PurchaseFinishedEvent {
    /**
     * Event that posted after the finish of the payment.
     */
}
