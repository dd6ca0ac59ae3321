/*
 * Supplies an ActiveAchBatchListPagerFactory from the AchDi module, built from an
 * AchNetworkService, a DispatcherProvider and a RequireCurrentUserUseCase. The module and the
 * three Providers are stored at construction. get() resolves them and calls the static
 * activeAchBatchListPagerFactory, which asks the module and throws if it returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AchDi_ActiveAchBatchListPagerFactoryFactory implements Factory<ActiveAchBatchListPagerFactory> {
  private final AchDi module;

  private final Provider<AchNetworkService> achNetworkServiceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_ActiveAchBatchListPagerFactoryFactory(AchDi module,
      Provider<AchNetworkService> achNetworkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public ActiveAchBatchListPagerFactory get() {
    // Inputs are resolved in the order network service, dispatcher, current-user use case, which
    // is also the parameter order of the module method. Each call resolves them anew and calls the
    // module again.
    return activeAchBatchListPagerFactory(module, achNetworkServiceProvider.get(), dispatcherProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static AchDi_ActiveAchBatchListPagerFactoryFactory create(AchDi module,
      Provider<AchNetworkService> achNetworkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_ActiveAchBatchListPagerFactoryFactory(module, achNetworkServiceProvider, dispatcherProvider, requireCurrentUserUseCaseProvider);
  }

  public static ActiveAchBatchListPagerFactory activeAchBatchListPagerFactory(AchDi instance,
      AchNetworkService achNetworkService, DispatcherProvider dispatcher,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // A null return from the module is turned into a NullPointerException by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.activeAchBatchListPagerFactory(achNetworkService, dispatcher, requireCurrentUserUseCase));
  }
}
