/*
 * Holds a country's name and code; as a data class it compares by both.
 */
package com.brivelor.figurinhasanimadas.ui.model

data class Country(val name: String, val code: String)
