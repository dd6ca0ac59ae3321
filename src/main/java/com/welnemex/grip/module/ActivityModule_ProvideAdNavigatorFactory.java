/*
 * Adapts ActivityModule.provideAdNavigator() to Dagger's Factory contract: each get() calls the
 * module method again, and a null result is rejected.
 */
package com.welnemex.grip.module;

import com.welnemex.android.dashboard.navigation.AdNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideAdNavigatorFactory implements Factory<AdNavigator> {
  private final ActivityModule module;

  public ActivityModule_ProvideAdNavigatorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AdNavigator get() {
    return provideAdNavigator(module);
  }

  public static ActivityModule_ProvideAdNavigatorFactory create(ActivityModule module) {
    return new ActivityModule_ProvideAdNavigatorFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
   * missing navigator fails here rather than at its first use.
   */
  public static AdNavigator provideAdNavigator(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdNavigator());
  }
}
