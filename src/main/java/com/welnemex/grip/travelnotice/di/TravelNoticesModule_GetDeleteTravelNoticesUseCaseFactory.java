/*
 * Supplies a DeleteTravelNoticesUseCase by having TravelNoticesModule build it from the same four
 * dependencies that the create-notices factory uses. The providers are kept as fields and are only
 * read when get() is called. The static getDeleteTravelNoticesUseCase method invokes the module
 * and guards against a null return.
 */
package com.welnemex.grip.travelnotice.di;

import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService;
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository;
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TravelNoticesModule_GetDeleteTravelNoticesUseCaseFactory implements Factory<DeleteTravelNoticesUseCase> {
  /**
   * The module that holds the build logic; the factory itself only passes dependencies through.
   */
  private final TravelNoticesModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider;

  private final Provider<CardsWithTravelNoticesRepository> repositoryProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TravelNoticesModule_GetDeleteTravelNoticesUseCaseFactory(TravelNoticesModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // No lookups happen here; each provider is first read inside get().
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.travelNoticeNetworkServiceProvider = travelNoticeNetworkServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public DeleteTravelNoticesUseCase get() {
    // Every call reads each provider once, left to right, then builds a new use case through the
    // module. A failing provider stops the call before any use case is created.
    return getDeleteTravelNoticesUseCase(module, requireCurrentUserUseCaseProvider.get(), travelNoticeNetworkServiceProvider.get(), repositoryProvider.get(), dispatchersProvider.get());
  }

  public static TravelNoticesModule_GetDeleteTravelNoticesUseCaseFactory create(
      TravelNoticesModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Static counterpart of the constructor; the parameters are forwarded in the order given.
    return new TravelNoticesModule_GetDeleteTravelNoticesUseCaseFactory(module, requireCurrentUserUseCaseProvider, travelNoticeNetworkServiceProvider, repositoryProvider, dispatchersProvider);
  }

  public static DeleteTravelNoticesUseCase getDeleteTravelNoticesUseCase(TravelNoticesModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      TravelNoticeNetworkService travelNoticeNetworkService,
      CardsWithTravelNoticesRepository repository, DispatcherProvider dispatchers) {
    // Null from the module is turned into a NullPointerException here instead of being handed to
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.getDeleteTravelNoticesUseCase(requireCurrentUserUseCase, travelNoticeNetworkService, repository, dispatchers));
  }
}
