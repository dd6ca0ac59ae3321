/*
 * Provides GetBatchStatusUseCase for injection using the same three dependencies as the batch-item
 * status factory: API service, current-user use case and time provider. get() resolves each
 * provider once per call and passes the values, with the module, to the static
 * provideGetBatchStatusUseCase. That method calls the module and guards against null. create() and
 * the constructor do the same work, storing references only, so no provider is read until get()
 * runs.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.GetBatchStatusUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnsentaDi_ProvideGetBatchStatusUseCaseFactory implements Factory<GetBatchStatusUseCase> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  public EnsentaDi_ProvideGetBatchStatusUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
  }

  @Override
  public GetBatchStatusUseCase get() {
    // Java evaluates the arguments left to right, so the API service provider is read first and
    // the time provider last; a provider that throws stops the later ones from being read.
    return provideGetBatchStatusUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get());
  }

  public static EnsentaDi_ProvideGetBatchStatusUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    return new EnsentaDi_ProvideGetBatchStatusUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider);
  }

  public static GetBatchStatusUseCase provideGetBatchStatusUseCase(EnsentaDi instance,
      EnsentaApiService ensentaApiService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EnsentaTimeProvider ensentaTimeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetBatchStatusUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider));
  }
}
