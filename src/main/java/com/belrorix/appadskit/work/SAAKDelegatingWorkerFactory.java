/*
 * Provides a WorkManager worker factory that delegates to one SAAKRequestWorkerFactory, built in
 * the constructor from the given interface, request factory, config provider and u. Worker
 * creation requests go to that factory.
 */
package com.belrorix.appadskit.work;

import androidx.work.DelegatingWorkerFactory;

import com.belrorix.appadskit.client.SAAKInterface;
import com.belrorix.appadskit.factory.SAAKRequestFactory;
import com.belrorix.appadskit.internal.u;
import com.belrorix.appadskit.provider.SAAKConfigProvider;

public final class SAAKDelegatingWorkerFactory extends DelegatingWorkerFactory {

  public SAAKDelegatingWorkerFactory(
          SAAKInterface saakInterface,
          SAAKRequestFactory requestFactory,
          SAAKConfigProvider configProvider,
          u metrics) {

      addFactory(new SAAKRequestWorkerFactory(saakInterface, requestFactory, configProvider, metrics));
  }
}
