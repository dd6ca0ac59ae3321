/*
 * Exposes GripLibModule's GripLibApplication getter as a Dagger Factory. Every get() is delegated
 * to the module, and the call fails with a NullPointerException if the module yields null.
 */
package com.welnemex.grip.module;

import com.welnemex.grip.GripLibApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_GetApplication$application_productionHeartcuReleaseFactory implements Factory<GripLibApplication> {
  private final GripLibModule module;

  public GripLibModule_GetApplication$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public GripLibApplication get() {
    return getApplication$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_GetApplication$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_GetApplication$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Takes no provider arguments: the result depends only on the module instance given to create()
   * or the constructor, and every call goes to that same module.
   */
  public static GripLibApplication getApplication$application_productionHeartcuRelease(
      GripLibModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getApplication$application_productionHeartcuRelease());
  }
}
