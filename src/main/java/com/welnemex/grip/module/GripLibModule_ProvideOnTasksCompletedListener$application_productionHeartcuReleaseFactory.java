/*
 * Wraps GripLibModule's OnTasksCompletedListener provision in a Dagger Factory; get() forwards to
 * the static method, which calls the module and null-checks the result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.taskmanager.OnTasksCompletedListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GripLibModule_ProvideOnTasksCompletedListener$application_productionHeartcuReleaseFactory implements Factory<OnTasksCompletedListener> {
  private final GripLibModule module;

  public GripLibModule_ProvideOnTasksCompletedListener$application_productionHeartcuReleaseFactory(
      GripLibModule module) {
    this.module = module;
  }

  /**
   * Each call re-invokes the module method; this factory remembers no instance.
   */
  @Override
  public OnTasksCompletedListener get() {
    return provideOnTasksCompletedListener$application_productionHeartcuRelease(module);
  }

  public static GripLibModule_ProvideOnTasksCompletedListener$application_productionHeartcuReleaseFactory create(
      GripLibModule module) {
    return new GripLibModule_ProvideOnTasksCompletedListener$application_productionHeartcuReleaseFactory(module);
  }

  /**
   * Usable without a factory instance when the module is already at hand; a null listener causes
   * NullPointerException here rather than later at a callback.
   */
  public static OnTasksCompletedListener provideOnTasksCompletedListener$application_productionHeartcuRelease(
      GripLibModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideOnTasksCompletedListener$application_productionHeartcuRelease());
  }
}
