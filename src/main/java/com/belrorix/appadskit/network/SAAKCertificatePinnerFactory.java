/*
 * Builds an R3 through a P3 builder by registering every pin in CERTIFICATE_PINS for every pattern
 * in SNAP_HOSTNAME_PATTERNS.
 */
package com.belrorix.appadskit.network;

import com.belrorix.appadskit.internal.P3;
import com.belrorix.appadskit.internal.R3;

public final class SAAKCertificatePinnerFactory {
  public final R3 createSAAKCertificatePinner() {
    P3 builder = new P3();
    for (String hostnamePattern : SAAKCertificatePinnerFactoryKt.SNAP_HOSTNAME_PATTERNS) {
      for (String pin : SAAKCertificatePinnerFactoryKt.CERTIFICATE_PINS) {
        builder.a(hostnamePattern, pin);
      }
    }
    return builder.a();
  }
}
