/*
 * Supplies HistoricalAchBatchDetailsViewModelFactory to a Dagger graph. It resolves an
 * entitlements observer, a historical recipient-count use case and a DispatcherProvider, then
 * hands them to AchDi's historicalAchBatchDetailsViewModelFactory. get does the resolving and the
 * static method does the module call and the null check. The factory keeps only the module and the
 * three providers, so every get yields whatever the module builds anew.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory;
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase;
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_HistoricalAchBatchDetailsViewModelFactoryFactory implements Factory<HistoricalAchBatchDetailsViewModelFactory> {
  private final AchDi module;

  private final javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider;

  private final javax.inject.Provider<GetHistoricalBatchRecipientCountUseCase> getHistoricalBatchRecipientCountUseCaseProvider;

  /**
   * A javax Provider of DispatcherProvider: its get returns the DispatcherProvider object, which
   * is what the module receives.
   */
  private final javax.inject.Provider<DispatcherProvider> dispatchersProvider;

  public AchDi_HistoricalAchBatchDetailsViewModelFactoryFactory(AchDi module,
      javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      javax.inject.Provider<GetHistoricalBatchRecipientCountUseCase> getHistoricalBatchRecipientCountUseCaseProvider,
      javax.inject.Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeAchEntitlementsUseCaseProvider = observeAchEntitlementsUseCaseProvider;
    this.getHistoricalBatchRecipientCountUseCaseProvider = getHistoricalBatchRecipientCountUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public HistoricalAchBatchDetailsViewModelFactory get() {
    // Resolution order is entitlements, count use case, dispatchers, matching the module
    // signature. The historical recipients view-model factory in this package takes dispatchers
    // second instead, so the two call sites differ.
    return historicalAchBatchDetailsViewModelFactory(module, observeAchEntitlementsUseCaseProvider.get(), getHistoricalBatchRecipientCountUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static AchDi_HistoricalAchBatchDetailsViewModelFactoryFactory create(AchDi module,
      javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      javax.inject.Provider<GetHistoricalBatchRecipientCountUseCase> getHistoricalBatchRecipientCountUseCaseProvider,
      javax.inject.Provider<DispatcherProvider> dispatchersProvider) {
    return new AchDi_HistoricalAchBatchDetailsViewModelFactoryFactory(module, observeAchEntitlementsUseCaseProvider, getHistoricalBatchRecipientCountUseCaseProvider, dispatchersProvider);
  }

  public static HistoricalAchBatchDetailsViewModelFactory historicalAchBatchDetailsViewModelFactory(
      AchDi instance, ObserveAchEntitlementsUseCase observeAchEntitlementsUseCase,
      GetHistoricalBatchRecipientCountUseCase getHistoricalBatchRecipientCountUseCase,
      DispatcherProvider dispatchers) {
    // Rejects a null module result with NullPointerException, so the graph never holds a null
    // view-model factory.
    return Preconditions.checkNotNullFromProvides(instance.historicalAchBatchDetailsViewModelFactory(observeAchEntitlementsUseCase, getHistoricalBatchRecipientCountUseCase, dispatchers));
  }
}
