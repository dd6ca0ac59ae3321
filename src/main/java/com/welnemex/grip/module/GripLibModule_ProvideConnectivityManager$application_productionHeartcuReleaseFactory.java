/*
 * Obtains a ConnectivityManager from GripLibModule using a Context. get() resolves the Context
 * provider on each call and passes the Context to the module method, and a null result is rejected
 * with a NullPointerException.
 */
package com.welnemex.grip.module;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GripLibModule_ProvideConnectivityManager$application_productionHeartcuReleaseFactory implements Factory<ConnectivityManager> {
  private final GripLibModule module;

  private final Provider<Context> contextProvider;

  public GripLibModule_ProvideConnectivityManager$application_productionHeartcuReleaseFactory(
      GripLibModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The Context is fetched just before the module call, from whatever binding backs
    // contextProvider; this class never stores a Context itself.
    return provideConnectivityManager$application_productionHeartcuRelease(module, contextProvider.get());
  }

  public static GripLibModule_ProvideConnectivityManager$application_productionHeartcuReleaseFactory create(
      GripLibModule module, Provider<Context> contextProvider) {
    return new GripLibModule_ProvideConnectivityManager$application_productionHeartcuReleaseFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can call this directly and skip the provider; the Context
   * goes through unchecked, and only the result is null-checked.
   */
  public static ConnectivityManager provideConnectivityManager$application_productionHeartcuRelease(
      GripLibModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager$application_productionHeartcuRelease(context));
  }
}
