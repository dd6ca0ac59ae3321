/*
 * Supplies an ActiveAchBatchDetailsViewModelFactory from the AchDi module. Three inputs are
 * needed: an ObserveAchEntitlementsUseCase, a GetActiveBatchRecipientCountUseCase and a
 * DispatcherProvider, each held as a Provider from construction onward. get() resolves them in
 * that order and passes the values, with the module, to the static
 * activeAchBatchDetailsViewModelFactory, which delegates to the module and rejects a null return.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory;
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase;
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchDi_ActiveAchBatchDetailsViewModelFactoryFactory implements Factory<ActiveAchBatchDetailsViewModelFactory> {
  private final AchDi module;

  private final Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider;

  private final Provider<GetActiveBatchRecipientCountUseCase> getActiveBatchRecipientCountUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public AchDi_ActiveAchBatchDetailsViewModelFactoryFactory(
      AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<GetActiveBatchRecipientCountUseCase> getActiveBatchRecipientCountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeAchEntitlementsUseCaseProvider = observeAchEntitlementsUseCaseProvider;
    this.getActiveBatchRecipientCountUseCaseProvider = getActiveBatchRecipientCountUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ActiveAchBatchDetailsViewModelFactory get() {
    // Each call resolves all three Providers again and calls the module again. If a Provider
    // throws, the ones after it are not asked.
    return activeAchBatchDetailsViewModelFactory(module, observeAchEntitlementsUseCaseProvider.get(), getActiveBatchRecipientCountUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static AchDi_ActiveAchBatchDetailsViewModelFactoryFactory create(
      AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<GetActiveBatchRecipientCountUseCase> getActiveBatchRecipientCountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Equivalent to the constructor. Nothing is resolved until get() runs, so creating the factory
    // does not build any of its inputs.
    return new AchDi_ActiveAchBatchDetailsViewModelFactoryFactory(module, observeAchEntitlementsUseCaseProvider, getActiveBatchRecipientCountUseCaseProvider, dispatchersProvider);
  }

  public static ActiveAchBatchDetailsViewModelFactory activeAchBatchDetailsViewModelFactory(
      AchDi instance, ObserveAchEntitlementsUseCase observeAchEntitlementsUseCase,
      GetActiveBatchRecipientCountUseCase getActiveBatchRecipientCountUseCase,
      DispatcherProvider dispatchers) {
    // A null from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.activeAchBatchDetailsViewModelFactory(observeAchEntitlementsUseCase, getActiveBatchRecipientCountUseCase, dispatchers));
  }
}
