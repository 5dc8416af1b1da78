/*
 * One custom key-value label on a metric; both parts may be null.
 */
package com.belrorix.appadskit.internal

data class Dimension(val key: String?, val value: String?)
