/*
 * Supplies an ActiveAchBatchRecipientsViewModelFactory from the AchDi module, combining an
 * ObserveAchEntitlementsUseCase, a DispatcherProvider and an ActiveAchBatchRecipientPagerFactory.
 * The three Providers are stored at construction. get() resolves them and passes their values to
 * the static activeAchBatchRecipientsViewModelFactory, which calls the module and throws on a null
 * result. Because one input is itself a pager factory, resolving it may in turn ask the Providers
 * behind that pager factory.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory;
import com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory;
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory implements Factory<ActiveAchBatchRecipientsViewModelFactory> {
  private final AchDi module;

  private final Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Holds a Provider rather than a pager factory, so no pager factory is obtained until get() is
   * called.
   */
  private final Provider<ActiveAchBatchRecipientPagerFactory> recipientPagerFactoryProvider;

  public AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory(AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<ActiveAchBatchRecipientPagerFactory> recipientPagerFactoryProvider) {
    this.module = module;
    this.observeAchEntitlementsUseCaseProvider = observeAchEntitlementsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.recipientPagerFactoryProvider = recipientPagerFactoryProvider;
  }

  @Override
  public ActiveAchBatchRecipientsViewModelFactory get() {
    // Resolved left to right on each call: entitlements, then dispatchers, then the pager factory.
    // The module is called again every time.
    return activeAchBatchRecipientsViewModelFactory(module, observeAchEntitlementsUseCaseProvider.get(), dispatchersProvider.get(), recipientPagerFactoryProvider.get());
  }

  public static AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory create(AchDi module,
      Provider<ObserveAchEntitlementsUseCase> observeAchEntitlementsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<ActiveAchBatchRecipientPagerFactory> recipientPagerFactoryProvider) {
    return new AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory(module, observeAchEntitlementsUseCaseProvider, dispatchersProvider, recipientPagerFactoryProvider);
  }

  public static ActiveAchBatchRecipientsViewModelFactory activeAchBatchRecipientsViewModelFactory(
      AchDi instance, ObserveAchEntitlementsUseCase observeAchEntitlementsUseCase,
      DispatcherProvider dispatchers,
      ActiveAchBatchRecipientPagerFactory recipientPagerFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.activeAchBatchRecipientsViewModelFactory(observeAchEntitlementsUseCase, dispatchers, recipientPagerFactory));
  }
}
