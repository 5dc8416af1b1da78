/*
 * Exposes static factory methods for the network objects: a z4 built through a y4 chain with the
 * pinner from SAAKCertificatePinnerFactory, an m8 built from that z4, and a SAAKInterface taken
 * from the m8.
 */
package com.belrorix.appadskit.injection

import com.belrorix.appadskit.client.SAAKInterface
import com.belrorix.appadskit.internal.E8
import com.belrorix.appadskit.internal.F8
import com.belrorix.appadskit.internal.l8
import com.belrorix.appadskit.internal.m8
import com.belrorix.appadskit.internal.y4
import com.belrorix.appadskit.internal.z4
import com.belrorix.appadskit.network.SAAKCertificatePinnerFactory

class SAAKAppModule {
    companion object {
        @JvmStatic
        fun provideOkHttpClient(sAAKCertificatePinnerFactory: SAAKCertificatePinnerFactory): z4 =
            y4()
                .a(sAAKCertificatePinnerFactory.createSAAKCertificatePinner())
                .a()


        /**
         * Takes the z4 from provideOkHttpClient; it passes the base address, the client and the F8
         * and E8 results in that order before the closing a().
         */
        @JvmStatic
        fun provideRetrofit(httpClient: z4): m8 =
            l8()
                .a("https://metrics.example/")
                .a(httpClient)
                .a(F8.a())
                .a(E8.a())
                .a()

        @JvmStatic
        fun provideSAAKInterface(retrofit: m8): SAAKInterface =
            retrofit.a(SAAKInterface::class.java)
    }
}
