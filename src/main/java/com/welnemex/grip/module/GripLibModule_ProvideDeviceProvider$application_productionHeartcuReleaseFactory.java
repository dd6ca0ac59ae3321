/*
 * Hands out the DeviceProvider built by GripLibModule each time get() is called, with no inputs
 * beyond the module itself.
 */
package com.welnemex.grip.module;

import com.welnemex.android.device.persistence.DeviceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideDeviceProvider$application_productionHeartcuReleaseFactory implements Factory<DeviceProvider> {
  private final GripLibModule module;

  public GripLibModule_ProvideDeviceProvider$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  /**
   * No caching here: every call goes back to the module method, so whether callers share one
   * DeviceProvider depends on the module or on scoping applied outside this class.
   */
  @Override
  public DeviceProvider get() {
    return provideDeviceProvider$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideDeviceProvider$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideDeviceProvider$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Preconditions.checkNotNullFromProvides turns a null from the module into a
   * NullPointerException.
   */
  public static DeviceProvider provideDeviceProvider$application_productionHeartcuRelease(
      GripLibModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDeviceProvider$application_productionHeartcuRelease());
  }
}
