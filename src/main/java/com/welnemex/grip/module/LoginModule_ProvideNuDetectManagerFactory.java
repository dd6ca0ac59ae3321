/*
 * Creates a NuDetectManager by handing the GripApplication from its provider to
 * LoginModule.provideNuDetectManager, fetching the application only when get() is called.
 */
package com.welnemex.grip.module;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.grip.GripApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideNuDetectManagerFactory implements Factory<NuDetectManager> {
  private final LoginModule module;

  private final Provider<GripApplication> applicationProvider;

  public LoginModule_ProvideNuDetectManagerFactory(LoginModule module,
      Provider<GripApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NuDetectManager get() {
    // The application is looked up on each call, and the module method runs again each time.
    return provideNuDetectManager(module, applicationProvider.get());
  }

  public static LoginModule_ProvideNuDetectManagerFactory create(LoginModule module,
      Provider<GripApplication> applicationProvider) {
    return new LoginModule_ProvideNuDetectManagerFactory(module, applicationProvider);
  }

  public static NuDetectManager provideNuDetectManager(LoginModule instance,
      GripApplication application) {
    // A null from the module surfaces here as an exception when get() runs.
    return Preconditions.checkNotNullFromProvides(instance.provideNuDetectManager(application));
  }
}
