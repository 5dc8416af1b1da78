/*
 * Defines three metric names for event tracking (success, error and latency) that all report
 * B.SDK_SAAK as their partition and pass partition naming and dimension handling, with or without
 * one key/value pair, to x.
 */
package com.belrorix.appadskit.metric;

import com.belrorix.appadskit.internal.A;
import com.belrorix.appadskit.internal.B;
import com.belrorix.appadskit.internal.x;
import com.belrorix.appadskit.internal.y;

public enum SAAKMetrics implements y<SAAKMetrics> {
  TRACK_EVENT_SUCCEED,
  TRACK_EVENT_ERROR,
  TRACK_EVENT_LATENCY;

  @Override
  public final B partition() {
    return B.SDK_SAAK;
  }

  @Override
  public final String partitionNameString() {
    return x.a(this);
  }

  public final A<SAAKMetrics> withDimensions(
          String dimensionKey,
          String dimensionValue
  ) {
    return x.a(this, dimensionKey, dimensionValue);
  }

  @Override
  public final A<SAAKMetrics> withoutDimensions() {
    return x.b(this);
  }
}
