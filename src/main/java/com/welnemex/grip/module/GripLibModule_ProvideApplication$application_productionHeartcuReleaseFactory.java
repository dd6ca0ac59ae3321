/*
 * Binds the plain android.app.Application type by asking GripLibModule for it on each get(); no
 * value is cached here.
 */
package com.welnemex.grip.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideApplication$application_productionHeartcuReleaseFactory implements Factory<Application> {
  private final GripLibModule module;

  public GripLibModule_ProvideApplication$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideApplication$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideApplication$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * A null module, or a module method that returns null, raises NullPointerException here rather
   * than letting a null Application be injected.
   */
  public static Application provideApplication$application_productionHeartcuRelease(
      GripLibModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication$application_productionHeartcuRelease());
  }
}
