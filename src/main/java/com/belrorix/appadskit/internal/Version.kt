/*
 * Parsed version numbers; patch and build are null when the string omits them.
 */
package com.belrorix.appadskit.internal

data class Version(var major: Int, var minor: Int, var patch: Int?, var build: Int?)
