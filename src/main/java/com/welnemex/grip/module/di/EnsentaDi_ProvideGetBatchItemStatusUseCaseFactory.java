/*
 * Supplies GetBatchItemStatusUseCase to Dagger from three providers and a module. Each get() reads
 * the API service, the current-user use case and the time provider, in that order. It passes them
 * with the module to the static provideGetBatchItemStatusUseCase, which delegates to the module
 * method of the same name and rejects a null result. Unlike the account and deposit-history
 * factories, no DispatcherProvider is taken.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.GetBatchItemStatusUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnsentaDi_ProvideGetBatchItemStatusUseCaseFactory implements Factory<GetBatchItemStatusUseCase> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  public EnsentaDi_ProvideGetBatchItemStatusUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
  }

  @Override
  public GetBatchItemStatusUseCase get() {
    // Nothing is cached between calls: two get() calls run the module method twice, and each call
    // resolves all three providers again.
    return provideGetBatchItemStatusUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get());
  }

  public static EnsentaDi_ProvideGetBatchItemStatusUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    return new EnsentaDi_ProvideGetBatchItemStatusUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider);
  }

  public static GetBatchItemStatusUseCase provideGetBatchItemStatusUseCase(EnsentaDi instance,
      EnsentaApiService ensentaApiService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EnsentaTimeProvider ensentaTimeProvider) {
    // A null from the module method raises NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGetBatchItemStatusUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider));
  }
}
