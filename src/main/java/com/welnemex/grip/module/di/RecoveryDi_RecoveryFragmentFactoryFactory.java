/*
 * Supplies a RecoveryFragmentFactory from the recoveryFragmentFactory method of RecoveryDi,
 * passing it the SignInViewModelFactory provider itself and a resolved NuDetectManager. The
 * sign-in factory is never resolved here, so when or whether it gets created is left to what the
 * module builds.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.auth.fraud.NuDetectManager;
import com.welnemex.grip.login.SignInViewModelFactory;
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecoveryDi_RecoveryFragmentFactoryFactory implements Factory<RecoveryFragmentFactory> {
  private final RecoveryDi module;

  /**
   * This provider is kept as a Provider and forwarded as is, and its get method is never called in
   * this class.
   */
  private final Provider<SignInViewModelFactory> signInViewModelFactoryProvider;

  private final Provider<NuDetectManager> nuDetectManagerProvider;

  public RecoveryDi_RecoveryFragmentFactoryFactory(RecoveryDi module,
      Provider<SignInViewModelFactory> signInViewModelFactoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    this.module = module;
    this.signInViewModelFactoryProvider = signInViewModelFactoryProvider;
    this.nuDetectManagerProvider = nuDetectManagerProvider;
  }

  @Override
  public RecoveryFragmentFactory get() {
    // Only nuDetectManagerProvider is resolved on each call, while the sign-in provider object is
    // passed through untouched.
    return recoveryFragmentFactory(module, signInViewModelFactoryProvider, nuDetectManagerProvider.get());
  }

  public static RecoveryDi_RecoveryFragmentFactoryFactory create(RecoveryDi module,
      Provider<SignInViewModelFactory> signInViewModelFactoryProvider,
      Provider<NuDetectManager> nuDetectManagerProvider) {
    return new RecoveryDi_RecoveryFragmentFactoryFactory(module, signInViewModelFactoryProvider, nuDetectManagerProvider);
  }

  /**
   * The signature takes a Provider for the sign-in factory but a plain instance for
   * NuDetectManager, mirroring the module method it calls.
   */
  public static RecoveryFragmentFactory recoveryFragmentFactory(RecoveryDi instance,
      Provider<SignInViewModelFactory> signInViewModelFactoryProvider,
      NuDetectManager nuDetectManager) {
    // A null from the module becomes a NullPointerException instead of a null fragment factory.
    return Preconditions.checkNotNullFromProvides(instance.recoveryFragmentFactory(signInViewModelFactoryProvider, nuDetectManager));
  }
}
