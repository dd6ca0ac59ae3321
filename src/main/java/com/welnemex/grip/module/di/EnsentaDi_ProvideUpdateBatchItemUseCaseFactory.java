/*
 * Builds the batch-item update use case, a SingleUseCase from UpdateBatchItemUseCaseParams to
 * UpdateBatchItemResult, for Dagger injection. The constructor and create() only store the module
 * and the four providers for the API service, current-user use case, time provider and dispatcher
 * provider. Each get() resolves those providers in that order and hands them, with the module, to
 * the static provideUpdateBatchItemUseCase. That method calls the module's method of the same name
 * and turns a null result into a NullPointerException.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.UpdateBatchItemResult;
import com.welnemex.android.ensenta.usecase.UpdateBatchItemUseCaseParams;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnsentaDi_ProvideUpdateBatchItemUseCaseFactory implements Factory<SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult>> {
  /**
   * Module that actually constructs the use case; this class only collects its arguments.
   */
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideUpdateBatchItemUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult> get() {
    // No caching here: each call reads every provider again and calls the module method again.
    return provideUpdateBatchItemUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideUpdateBatchItemUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    return new EnsentaDi_ProvideUpdateBatchItemUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, dispatchersProvider);
  }

  /**
   * Can be called directly with resolved dependencies; it applies the same null check as get().
   */
  public static SingleUseCase<UpdateBatchItemUseCaseParams, UpdateBatchItemResult> provideUpdateBatchItemUseCase(
      EnsentaDi instance, EnsentaApiService ensentaApiService,
      RequireCurrentUserUseCase requireCurrentUserUseCase, EnsentaTimeProvider ensentaTimeProvider,
      DispatcherProvider dispatchers) {
    // A module method returning null makes this throw, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateBatchItemUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers));
  }
}
