/*
 * Wraps ActivityModule.provideDeepLinkNavigator() as a Dagger Factory; each get() calls the module
 * method again, so any reuse of one navigator depends on that method, not on this class.
 */
package com.welnemex.grip.module;

import com.welnemex.android.deeplink.navigation.DeepLinkNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideDeepLinkNavigatorFactory implements Factory<DeepLinkNavigator> {
  private final ActivityModule module;

  public ActivityModule_ProvideDeepLinkNavigatorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkNavigator get() {
    return provideDeepLinkNavigator(module);
  }

  public static ActivityModule_ProvideDeepLinkNavigatorFactory create(ActivityModule module) {
    return new ActivityModule_ProvideDeepLinkNavigatorFactory(module);
  }

  /**
   * A null return from the module method becomes a NullPointerException here, raised by
   * checkNotNullFromProvides, instead of a null navigator being injected.
   */
  public static DeepLinkNavigator provideDeepLinkNavigator(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkNavigator());
  }
}
