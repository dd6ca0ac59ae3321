/*
 * Supplies the PushNotificationInfoProvider from GripLibModule to Dagger; the class holds only the
 * module and asks it afresh on every get().
 */
package com.welnemex.grip.module;

import com.welnemex.android.device.persistence.PushNotificationInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvidePushNotificationInfoProvider$application_productionHeartcuReleaseFactory implements Factory<PushNotificationInfoProvider> {
  private final GripLibModule module;

  public GripLibModule_ProvidePushNotificationInfoProvider$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  /**
   * Routes through the static method so both access paths apply the same non-null rule.
   */
  @Override
  public PushNotificationInfoProvider get() {
    return providePushNotificationInfoProvider$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvidePushNotificationInfoProvider$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvidePushNotificationInfoProvider$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Calls the module's provides method and turns a null result into a NullPointerException, so
   * injected values of this type are never null.
   */
  public static PushNotificationInfoProvider providePushNotificationInfoProvider$application_productionHeartcuRelease(
      GripLibModule module) {
    return Preconditions.checkNotNullFromProvides(module.providePushNotificationInfoProvider$application_productionHeartcuRelease());
  }
}
