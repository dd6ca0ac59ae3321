/*
 * Provides the Context from GripLibModule as a Dagger Factory; each get() calls the module method
 * again and throws NullPointerException if it returns null.
 */
package com.welnemex.grip.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideContext$application_productionHeartcuReleaseFactory implements Factory<Context> {
  private final GripLibModule module;

  public GripLibModule_ProvideContext$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideContext$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideContext$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Depends only on the module instance; this static form lets callers get the same null-checked
   * Context without creating a factory.
   */
  public static Context provideContext$application_productionHeartcuRelease(GripLibModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext$application_productionHeartcuRelease());
  }
}
