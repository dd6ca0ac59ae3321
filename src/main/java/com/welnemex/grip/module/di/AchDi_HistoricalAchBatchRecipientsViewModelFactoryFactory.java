/*
 * Supplies HistoricalAchBatchRecipientsViewModelFactory. It resolves an entitlements observer, a
 * DispatcherProvider and a HistoricalAchBatchRecipientPagerFactory and passes them to AchDi's
 * historicalAchBatchRecipientsViewModelFactory. The pager factory input has the same type that the
 * module's historicalAchBatchRecipientPagerFactory returns. get resolves, and the static method
 * calls the module and rejects null. Nothing is cached, so each get asks the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory;
import com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory;
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_HistoricalAchBatchRecipientsViewModelFactoryFactory implements Factory<HistoricalAchBatchRecipientsViewModelFactory> {
  private final AchDi module;

  private final javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider;

  private final javax.inject.Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Provider for the recipient pager factory; it is resolved on every get, so the view-model
   * factory gets whatever instance the graph supplies at that moment.
   */
  private final javax.inject.Provider<HistoricalAchBatchRecipientPagerFactory> recipientPagerFactoryProvider;

  public AchDi_HistoricalAchBatchRecipientsViewModelFactoryFactory(AchDi module,
      javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      javax.inject.Provider<DispatcherProvider> dispatchersProvider,
      javax.inject.Provider<HistoricalAchBatchRecipientPagerFactory> recipientPagerFactoryProvider) {
    this.module = module;
    this.observeAchEntitlementsUseCaseProvider = observeAchEntitlementsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.recipientPagerFactoryProvider = recipientPagerFactoryProvider;
  }

  @Override
  public HistoricalAchBatchRecipientsViewModelFactory get() {
    // Order here is entitlements, dispatchers, pager factory, which differs from the details
    // view-model factory where dispatchers come last. Keep it matched to this module method's
    // signature.
    return historicalAchBatchRecipientsViewModelFactory(module, observeAchEntitlementsUseCaseProvider.get(), dispatchersProvider.get(), recipientPagerFactoryProvider.get());
  }

  public static AchDi_HistoricalAchBatchRecipientsViewModelFactoryFactory create(AchDi module,
      javax.inject.Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      javax.inject.Provider<DispatcherProvider> dispatchersProvider,
      javax.inject.Provider<HistoricalAchBatchRecipientPagerFactory> recipientPagerFactoryProvider) {
    return new AchDi_HistoricalAchBatchRecipientsViewModelFactoryFactory(module, observeAchEntitlementsUseCaseProvider, dispatchersProvider, recipientPagerFactoryProvider);
  }

  public static HistoricalAchBatchRecipientsViewModelFactory historicalAchBatchRecipientsViewModelFactory(
      AchDi instance, ObserveAchEntitlementsUseCase observeAchEntitlementsUseCase,
      DispatcherProvider dispatchers,
      HistoricalAchBatchRecipientPagerFactory recipientPagerFactory) {
    // Throws NullPointerException if the module returns null, so callers always receive a non-null
    // view-model factory.
    return Preconditions.checkNotNullFromProvides(instance.historicalAchBatchRecipientsViewModelFactory(observeAchEntitlementsUseCase, dispatchers, recipientPagerFactory));
  }
}
