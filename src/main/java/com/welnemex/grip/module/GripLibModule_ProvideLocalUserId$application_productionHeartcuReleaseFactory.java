/*
 * Exposes GripLibModule's local user UUID as a Dagger Factory<UUID>, re-reading it from the module
 * on every get().
 */
package com.welnemex.grip.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

public final class GripLibModule_ProvideLocalUserId$application_productionHeartcuReleaseFactory implements Factory<UUID> {
  private final GripLibModule module;

  public GripLibModule_ProvideLocalUserId$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public UUID get() {
    return provideLocalUserId$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideLocalUserId$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideLocalUserId$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Static entry point taking the module directly; it rejects a null UUID from the module with
   * NullPointerException, so consumers never receive null.
   */
  public static UUID provideLocalUserId$application_productionHeartcuRelease(GripLibModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLocalUserId$application_productionHeartcuRelease());
  }
}
