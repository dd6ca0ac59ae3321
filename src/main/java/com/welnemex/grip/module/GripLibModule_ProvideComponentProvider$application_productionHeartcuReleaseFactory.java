/*
 * Wraps GripLibModule's ComponentProvider method in a Dagger Factory. ComponentProvider lives in
 * this same package, so it needs no import.
 */
package com.welnemex.grip.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideComponentProvider$application_productionHeartcuReleaseFactory implements Factory<ComponentProvider> {
  private final GripLibModule module;

  public GripLibModule_ProvideComponentProvider$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public ComponentProvider get() {
    return provideComponentProvider$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideComponentProvider$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideComponentProvider$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * The module method is called on every invocation, and a null result is turned into a
   * NullPointerException by checkNotNullFromProvides before it can reach any consumer.
   */
  public static ComponentProvider provideComponentProvider$application_productionHeartcuRelease(
      GripLibModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideComponentProvider$application_productionHeartcuRelease());
  }
}
