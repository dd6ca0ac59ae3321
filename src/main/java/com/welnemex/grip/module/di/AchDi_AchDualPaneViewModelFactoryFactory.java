/*
 * Supplies an AchDualPaneViewModelFactory from the AchDi module, built from an
 * ObserveAchEntitlementsUseCase and a DispatcherProvider. get() resolves both stored Providers and
 * passes their values to the static achDualPaneViewModelFactory, which calls the module and throws
 * if it returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory;
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchDi_AchDualPaneViewModelFactoryFactory implements Factory<AchDualPaneViewModelFactory> {
  private final AchDi module;

  private final Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public AchDi_AchDualPaneViewModelFactoryFactory(
      AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeAchEntitlementsUseCaseProvider = observeAchEntitlementsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AchDualPaneViewModelFactory get() {
    // Each call resolves the entitlements Provider before the dispatchers Provider and calls the
    // module anew. This class holds no instance of its own.
    return achDualPaneViewModelFactory(module, observeAchEntitlementsUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static AchDi_AchDualPaneViewModelFactoryFactory create(
      AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new AchDi_AchDualPaneViewModelFactoryFactory(module, observeAchEntitlementsUseCaseProvider, dispatchersProvider);
  }

  public static AchDualPaneViewModelFactory achDualPaneViewModelFactory(AchDi instance,
      ObserveAchEntitlementsUseCase observeAchEntitlementsUseCase,
      DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.achDualPaneViewModelFactory(observeAchEntitlementsUseCase, dispatchers));
  }
}
