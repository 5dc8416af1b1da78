package com.brivelor.figurinhasanimadas;

/**
 * Empty class used to trigger data binding annotation processing.
 * See <a href="https://developer.android.com/topic/libraries/data-binding/#layouts">...</a>
 */

public class DataBindingTriggerClass {}
