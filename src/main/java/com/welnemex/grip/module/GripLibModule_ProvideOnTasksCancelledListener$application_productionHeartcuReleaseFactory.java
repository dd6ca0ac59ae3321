/*
 * Supplies the OnTasksCancelledListener that GripLibModule builds, wrapping the module call in
 * Dagger's Factory interface so injection sites can request it through get().
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.taskmanager.OnTasksCancelledListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideOnTasksCancelledListener$application_productionHeartcuReleaseFactory implements Factory<OnTasksCancelledListener> {
  private final GripLibModule module;

  public GripLibModule_ProvideOnTasksCancelledListener$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  /**
   * Delegates to the static method below so the instance path and the static path share the same
   * null check.
   */
  @Override
  public OnTasksCancelledListener get() {
    return provideOnTasksCancelledListener$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideOnTasksCancelledListener$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideOnTasksCancelledListener$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static OnTasksCancelledListener provideOnTasksCancelledListener$application_productionHeartcuRelease(
      GripLibModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideOnTasksCancelledListener$application_productionHeartcuRelease());
  }
}
