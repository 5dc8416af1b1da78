/*
 * Maps a pair to a copy of the held DeviceInfo; the pair's Boolean goes first into copy, its
 * String second.
 */
package com.belrorix.appadskit.internal

import com.belrorix.appadskit.model.DeviceInfo

class DeviceInfoMapper<T, R> internal constructor(private val deviceInfo: DeviceInfo) :
    m1<Pair<String, Boolean>, DeviceInfo> {

    override fun a(t: Pair<String, Boolean>): DeviceInfo {
        return deviceInfo.copy(t.second, t.first)
    }
}
