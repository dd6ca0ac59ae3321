/*
 * Supplies HistoricalAchBatchListPagerFactory by resolving an AchNetworkService, a
 * DispatcherProvider and a RequireCurrentUserUseCase and passing them to AchDi's
 * historicalAchBatchListPagerFactory. get resolves all three providers on each call and delegates
 * to the static method. That method invokes the module and throws if it returns null. No result is
 * cached here.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_HistoricalAchBatchListPagerFactoryFactory implements Factory<HistoricalAchBatchListPagerFactory> {
  private final AchDi module;

  private final javax.inject.Provider<AchNetworkService> achNetworkServiceProvider;

  /**
   * Holds a Provider of DispatcherProvider; in the static method the resolved value is the
   * parameter named dispatcher.
   */
  private final javax.inject.Provider<DispatcherProvider> dispatcherProvider;

  private final javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_HistoricalAchBatchListPagerFactoryFactory(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public HistoricalAchBatchListPagerFactory get() {
    // Order is network service, dispatcher, current user. It must stay aligned with the module
    // method's parameters, and the static method declares it the same way.
    return historicalAchBatchListPagerFactory(module, achNetworkServiceProvider.get(), dispatcherProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AchDi_HistoricalAchBatchListPagerFactoryFactory create(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_HistoricalAchBatchListPagerFactoryFactory(module, achNetworkServiceProvider, dispatcherProvider, requireCurrentUserUseCaseProvider);
  }

  public static HistoricalAchBatchListPagerFactory historicalAchBatchListPagerFactory(AchDi instance,
      AchNetworkService achNetworkService, DispatcherProvider dispatcher,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides passes a non-null pager factory through unchanged and throws
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(instance.historicalAchBatchListPagerFactory(achNetworkService, dispatcher, requireCurrentUserUseCase));
  }
}
