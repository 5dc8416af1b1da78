/*
 * Contract for supplying a DeviceInfo, wrapped in an R0.
 */
package com.belrorix.appadskit.provider;

import com.belrorix.appadskit.internal.R0;
import com.belrorix.appadskit.model.DeviceInfo;

public interface SAAKConfigProvider {
  R0<DeviceInfo> configureWithDeviceInfo();
}
