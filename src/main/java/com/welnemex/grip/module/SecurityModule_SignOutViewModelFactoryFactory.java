/*
 * Builds the factory for SignOutViewModel by resolving the GripApplication and the UserManager on
 * each get() and passing both to SecurityModule.signOutViewModelFactory. The static method does
 * the module call and rejects a null result, so it can also be used with instances that are
 * already resolved.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.persistence.UserManager;
import com.welnemex.grip.GripApplication;
import com.welnemex.grip.signout.SignOutViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecurityModule_SignOutViewModelFactoryFactory implements Factory<SignOutViewModel.Factory> {
  private final SecurityModule module;

  private final Provider<GripApplication> applicationProvider;

  private final Provider<UserManager> userManagerProvider;

  public SecurityModule_SignOutViewModelFactoryFactory(SecurityModule module,
      Provider<GripApplication> applicationProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public SignOutViewModel.Factory get() {
    // The application provider is resolved before the user manager, following the parameter order
    // of the module method.
    return signOutViewModelFactory(module, applicationProvider.get(), userManagerProvider.get());
  }

  public static SecurityModule_SignOutViewModelFactoryFactory create(SecurityModule module,
      Provider<GripApplication> applicationProvider,
      Provider<UserManager> userManagerProvider) {
    return new SecurityModule_SignOutViewModelFactoryFactory(module, applicationProvider, userManagerProvider);
  }

  public static SignOutViewModel.Factory signOutViewModelFactory(SecurityModule instance,
      GripApplication application, UserManager userManager) {
    // checkNotNullFromProvides turns a null view-model factory into a NullPointerException at
    // injection time.
    return Preconditions.checkNotNullFromProvides(instance.signOutViewModelFactory(application, userManager));
  }
}
