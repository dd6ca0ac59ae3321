/*
 * Supplies the create-batch use case, bound as SingleUseCase<CreateBatchUseCaseParams,
 * CreateBatchResult>, by resolving the API service, the current-user use case, the time provider
 * and the dispatchers, then calling EnsentaDi's provideCreateBatchUseCase method. Each get()
 * queries the four providers once and routes the result through a static helper that rejects null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.CreateBatchResult;
import com.welnemex.android.ensenta.usecase.CreateBatchUseCaseParams;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The full generic type is the binding key. Because the type arguments differ from the
 * add-batch-item binding, both can be provided by the same module without conflict.
 */
public final class EnsentaDi_ProvideCreateBatchUseCaseFactory
    implements Factory<SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult>> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Holds a Provider of EnsentaTimeProvider, even though the field name drops the word Provider.
   * Its get() supplies the time provider object itself.
   */
  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideCreateBatchUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult> get() {
    // The providers are queried left to right on every call, and nothing is cached. A provider
    // that throws stops the call before the module method runs.
    return provideCreateBatchUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideCreateBatchUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Same arguments and order as the constructor, with no extra work.
    return new EnsentaDi_ProvideCreateBatchUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, dispatchersProvider);
  }

  public static SingleUseCase<CreateBatchUseCaseParams, CreateBatchResult> provideCreateBatchUseCase(
      EnsentaDi instance, EnsentaApiService ensentaApiService,
      RequireCurrentUserUseCase requireCurrentUserUseCase, EnsentaTimeProvider ensentaTimeProvider,
      DispatcherProvider dispatchers) {
    // A null returned by the module is reported as a NullPointerException here instead of being
    // passed on to injection sites.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateBatchUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers));
  }
}
