/*
 * Parses strings of two to four dot-separated numbers into a Version, and any other string into
 * null.
 */
package com.belrorix.appadskit.internal

internal class VersionParser {
    /**
     * Groups 3 and 4 keep their leading dot, and groupValues gives an empty string for an
     * unmatched group, which parseVersionPart turns into null.
     */
    private val versionRegex = Regex("^(\\d+)\\.(\\d+)(\\.\\d+)?(\\.\\d+)?$")

    fun parseVersionPart(part: String): Int? {
        if (part.isEmpty()) {
            return null
        }
        
        var str = part
        if (str[0] == '.') {
            str = str.substring(1)
        }
        return str.toInt()
    }

    /**
     * "2.0.0" gives groups "2", "0", ".0" and "", hence Version(2, 0, 0, null); "2.0.0-beta" does
     * not match; a part too large for Int makes toInt throw.
     */
    fun parseVersion(versionString: String): Version? {
        val matchResult = versionRegex.find(versionString)
        if (matchResult != null) {
            val groups = matchResult.groupValues
            return Version(
                major = parseVersionPart(groups[1])!!,
                minor = parseVersionPart(groups[2])!!,
                patch = parseVersionPart(groups[3]),
                build = parseVersionPart(groups[4])
            )
        }
        return null
    }
}
