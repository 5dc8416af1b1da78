/*
 * Singleton function returning the result of t4.a for the protobuf content-type string.
 */
package com.belrorix.appadskit.internal

internal object ProtobufMediaType : () -> t4? {
    override fun invoke(): t4? = t4.a("application/x-protobuf")
}
