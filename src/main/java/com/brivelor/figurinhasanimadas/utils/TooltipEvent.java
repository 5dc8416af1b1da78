/*
 * An empty class whose type alone can serve as a signal.
 */
package com.brivelor.figurinhasanimadas.utils;

public class TooltipEvent {
}
