/*
 * Supplies a DeleteBatchItemUseCase by resolving the Ensenta API service, the current-user use
 * case and the time provider, then calling EnsentaDi's provideDeleteBatchItemUseCase method.
 * Unlike the other two Ensenta factories, it takes no dispatcher provider and binds a concrete
 * use-case type rather than a SingleUseCase.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.DeleteBatchItemUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Bound under the DeleteBatchItemUseCase type itself, so injection points request that class
 * directly.
 */
public final class EnsentaDi_ProvideDeleteBatchItemUseCaseFactory
    implements Factory<DeleteBatchItemUseCase> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  public EnsentaDi_ProvideDeleteBatchItemUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
  }

  @Override
  public DeleteBatchItemUseCase get() {
    // Queries the three providers left to right on each call. If one throws, the module method is
    // not reached and nothing is cached.
    return provideDeleteBatchItemUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get());
  }

  public static EnsentaDi_ProvideDeleteBatchItemUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider) {
    return new EnsentaDi_ProvideDeleteBatchItemUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider);
  }

  public static DeleteBatchItemUseCase provideDeleteBatchItemUseCase(EnsentaDi instance,
      EnsentaApiService ensentaApiService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EnsentaTimeProvider ensentaTimeProvider) {
    // A null module result becomes a NullPointerException here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteBatchItemUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider));
  }
}
