/*
 * Supplies an ActiveAchBatchRecipientPagerFactory from the AchDi module, using the same three
 * kinds of input as the batch list pager: an AchNetworkService, a DispatcherProvider and a
 * RequireCurrentUserUseCase. get() resolves the stored Providers and passes their values to the
 * static activeAchBatchRecipientPagerFactory, which calls the module and rejects a null result.
 * The same pager factory type is consumed as an input by
 * AchDi_ActiveAchBatchRecipientsViewModelFactoryFactory.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchDi_ActiveAchBatchRecipientPagerFactoryFactory implements Factory<ActiveAchBatchRecipientPagerFactory> {
  private final AchDi module;

  private final Provider<AchNetworkService> achNetworkServiceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_ActiveAchBatchRecipientPagerFactoryFactory(AchDi module,
      Provider<AchNetworkService> achNetworkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public ActiveAchBatchRecipientPagerFactory get() {
    // Each call resolves all three Providers in order and calls the module again; nothing is
    // cached here.
    return activeAchBatchRecipientPagerFactory(module, achNetworkServiceProvider.get(), dispatcherProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AchDi_ActiveAchBatchRecipientPagerFactoryFactory create(AchDi module,
      Provider<AchNetworkService> achNetworkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_ActiveAchBatchRecipientPagerFactoryFactory(module, achNetworkServiceProvider, dispatcherProvider, requireCurrentUserUseCaseProvider);
  }

  /**
   * Static so the module method can be called with values already in hand. A null return throws a
   * NullPointerException.
   */
  public static ActiveAchBatchRecipientPagerFactory activeAchBatchRecipientPagerFactory(
      AchDi instance, AchNetworkService achNetworkService, DispatcherProvider dispatcher,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.activeAchBatchRecipientPagerFactory(achNetworkService, dispatcher, requireCurrentUserUseCase));
  }
}
