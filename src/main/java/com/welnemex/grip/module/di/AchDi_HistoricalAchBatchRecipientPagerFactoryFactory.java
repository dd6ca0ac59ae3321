/*
 * Supplies HistoricalAchBatchRecipientPagerFactory. It takes the same three inputs as the list
 * pager factory (network service, dispatcher provider, current-user use case) but calls AchDi's
 * historicalAchBatchRecipientPagerFactory. get resolves the providers and the static method makes
 * the module call and rejects null. Each get produces a fresh module call, since this class stores
 * no result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_HistoricalAchBatchRecipientPagerFactoryFactory implements Factory<HistoricalAchBatchRecipientPagerFactory> {
  private final AchDi module;

  private final javax.inject.Provider<AchNetworkService> achNetworkServiceProvider;

  /**
   * Resolved to a DispatcherProvider on each get and forwarded as the dispatcher argument.
   */
  private final javax.inject.Provider<DispatcherProvider> dispatcherProvider;

  private final javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_HistoricalAchBatchRecipientPagerFactoryFactory(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public HistoricalAchBatchRecipientPagerFactory get() {
    // Providers are resolved left to right, network service first, then dispatcher, then current
    // user, in the order the module method declares.
    return historicalAchBatchRecipientPagerFactory(module, achNetworkServiceProvider.get(), dispatcherProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AchDi_HistoricalAchBatchRecipientPagerFactoryFactory create(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_HistoricalAchBatchRecipientPagerFactoryFactory(module, achNetworkServiceProvider, dispatcherProvider, requireCurrentUserUseCaseProvider);
  }

  public static HistoricalAchBatchRecipientPagerFactory historicalAchBatchRecipientPagerFactory(
      AchDi instance, AchNetworkService achNetworkService, DispatcherProvider dispatcher,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // A null return from the module becomes a NullPointerException here rather than a null pager
    // factory in the graph.
    return Preconditions.checkNotNullFromProvides(instance.historicalAchBatchRecipientPagerFactory(achNetworkService, dispatcher, requireCurrentUserUseCase));
  }
}
