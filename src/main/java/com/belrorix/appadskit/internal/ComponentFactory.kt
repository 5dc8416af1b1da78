/*
 * Creates a new U0 on each createSink call and obtains the HTTP interface from the given
 * NetworkConfig.
 */
package com.belrorix.appadskit.internal

import com.belrorix.graphene.lite.impl.network.GrapheneLiteHttpInterface

internal class ComponentFactory {
    fun createSink() = U0()

    fun createHttpInterface(networkConfig: NetworkConfig): GrapheneLiteHttpInterface =
        networkConfig.httpInterface()
}
