/*
 * Supplies an UpdateTravelNoticeUseCase to Dagger by asking a TravelNoticesEditingModule to build
 * one from four dependencies. The constructor stores the module and four providers. Each get()
 * call pulls a value from every provider and passes them, with the module, to the static
 * getUpdateTravelNoticesUseCase. That method calls the module's method and rejects a null result.
 * Whether repeated get() calls share instances depends on the providers passed in, because nothing
 * is cached here.
 */
package com.welnemex.grip.travelnotice.editing.di;

import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService;
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository;
import com.welnemex.android.travelnotice.usecase.UpdateTravelNoticeUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory implements Factory<UpdateTravelNoticeUseCase> {
  private final TravelNoticesEditingModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider;

  private final Provider<CardsWithTravelNoticesRepository> repositoryProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory(
      TravelNoticesEditingModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.travelNoticeNetworkServiceProvider = travelNoticeNetworkServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UpdateTravelNoticeUseCase get() {
    // Providers are resolved in the same order as the module method's parameters. They are
    // resolved again on every call, so a provider that builds new objects yields a new use case
    // each time.
    return getUpdateTravelNoticesUseCase(module, requireCurrentUserUseCaseProvider.get(), travelNoticeNetworkServiceProvider.get(), repositoryProvider.get(), dispatchersProvider.get());
  }

  /**
   * Takes providers rather than values, so no dependency is created until get() runs.
   */
  public static TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory create(
      TravelNoticesEditingModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TravelNoticeNetworkService> travelNoticeNetworkServiceProvider,
      Provider<CardsWithTravelNoticesRepository> repositoryProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory(module, requireCurrentUserUseCaseProvider, travelNoticeNetworkServiceProvider, repositoryProvider, dispatchersProvider);
  }

  /**
   * Can be used without a factory instance. Preconditions.checkNotNullFromProvides throws if the
   * module method returns null, so callers never receive null from this path.
   */
  public static UpdateTravelNoticeUseCase getUpdateTravelNoticesUseCase(
      TravelNoticesEditingModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      TravelNoticeNetworkService travelNoticeNetworkService,
      CardsWithTravelNoticesRepository repository, DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.getUpdateTravelNoticesUseCase(requireCurrentUserUseCase, travelNoticeNetworkService, repository, dispatchers));
  }
}
