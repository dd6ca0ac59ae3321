/*
 * Supplies a CreateTravelNoticesUseCase by having TravelNoticesModule build it from the
 * current-user use case, the travel notice network service, the cards repository and the
 * dispatcher provider. The four providers are only stored at construction and are read on each
 * get(). The static getCreateTravelNoticesUseCase method calls the module and throws on a null
 * result.
 */
package com.welnemex.grip.travelnotice.di;

import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService;
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository;
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TravelNoticesModule_GetCreateTravelNoticesUseCaseFactory implements Factory<CreateTravelNoticesUseCase> {
  /**
   * Holds the module whose getCreateTravelNoticesUseCase method performs the build.
   */
  private final TravelNoticesModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider;

  private final Provider<CardsWithTravelNoticesRepository> repositoryProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TravelNoticesModule_GetCreateTravelNoticesUseCaseFactory(TravelNoticesModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Stores references only; resolution is deferred to get().
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.travelNoticeNetworkServiceProvider = travelNoticeNetworkServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CreateTravelNoticesUseCase get() {
    // Resolves all four dependencies on every call and asks the module for a new use case, so
    // nothing is reused between calls here. If a provider throws, the module is not called.
    return getCreateTravelNoticesUseCase(module, requireCurrentUserUseCaseProvider.get(), travelNoticeNetworkServiceProvider.get(), repositoryProvider.get(), dispatchersProvider.get());
  }

  public static TravelNoticesModule_GetCreateTravelNoticesUseCaseFactory create(
      TravelNoticesModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Equivalent to the constructor, with the arguments in the same order.
    return new TravelNoticesModule_GetCreateTravelNoticesUseCaseFactory(module, requireCurrentUserUseCaseProvider, travelNoticeNetworkServiceProvider, repositoryProvider, dispatchersProvider);
  }

  public static CreateTravelNoticesUseCase getCreateTravelNoticesUseCase(TravelNoticesModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      TravelNoticeNetworkService travelNoticeNetworkService,
      CardsWithTravelNoticesRepository repository, DispatcherProvider dispatchers) {
    // Throws NullPointerException if the module returns null; otherwise returns the module's
    // object unchanged.
    return Preconditions.checkNotNullFromProvides(instance.getCreateTravelNoticesUseCase(requireCurrentUserUseCase, travelNoticeNetworkService, repository, dispatchers));
  }
}
