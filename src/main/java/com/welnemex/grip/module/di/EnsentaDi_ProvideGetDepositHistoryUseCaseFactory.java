/*
 * Builds the deposit-history use case, a SingleUseCase taking Unit and returning
 * GetDepositHistoryResult, for Dagger injection. It holds the module plus four providers: API
 * service, current-user use case, time provider and dispatcher provider. On each get() the
 * providers are resolved in that order and fed, with the module, into the static
 * provideGetDepositHistoryUseCase. That method calls the module's matching method and fails with
 * NullPointerException if it returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.GetDepositHistoryResult;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

public final class EnsentaDi_ProvideGetDepositHistoryUseCaseFactory implements Factory<SingleUseCase<Unit, GetDepositHistoryResult>> {
  /**
   * Kept so get() can pass it as the instance argument; the static method needs it because, being
   * static, it has no module of its own.
   */
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideGetDepositHistoryUseCaseFactory(EnsentaDi module,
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
  public SingleUseCase<Unit, GetDepositHistoryResult> get() {
    // Every call resolves all four providers again before building the use case; the factory keeps
    // no earlier result.
    return provideGetDepositHistoryUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideGetDepositHistoryUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    // Same as calling the constructor; it only stores references and reads no provider.
    return new EnsentaDi_ProvideGetDepositHistoryUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, dispatchersProvider);
  }

  public static SingleUseCase<Unit, GetDepositHistoryResult> provideGetDepositHistoryUseCase(EnsentaDi instance,
      EnsentaApiService ensentaApiService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EnsentaTimeProvider ensentaTimeProvider, DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetDepositHistoryUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers));
  }
}
