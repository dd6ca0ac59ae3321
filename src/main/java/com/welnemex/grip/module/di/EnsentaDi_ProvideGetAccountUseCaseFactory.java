/*
 * Builds a use case that takes no input (Unit) and yields GetAccountsResult, for Dagger to inject.
 * The constructor or create() stores the module and four providers. Each get() asks every provider
 * for a value, in the order the static method takes them, and hands those values to
 * provideGetAccountUseCase. That static method calls the module's own provideGetAccountUseCase and
 * checks the result for null, so the factory itself holds no cached instance.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.GetAccountsResult;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;

public final class EnsentaDi_ProvideGetAccountUseCaseFactory implements Factory<SingleUseCase<Unit, GetAccountsResult>> {
  /**
   * Module instance whose provideGetAccountUseCase builds the value; get() passes it to the static
   * method rather than calling it directly.
   */
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideGetAccountUseCaseFactory(EnsentaDi module,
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
  public SingleUseCase<Unit, GetAccountsResult> get() {
    // Providers are read afresh on every call, so whether dependencies are shared or new depends
    // on how each provider is bound, not on this factory.
    return provideGetAccountUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideGetAccountUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    return new EnsentaDi_ProvideGetAccountUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, dispatchersProvider);
  }

  public static SingleUseCase<Unit, GetAccountsResult> provideGetAccountUseCase(EnsentaDi instance,
      EnsentaApiService ensentaApiService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EnsentaTimeProvider ensentaTimeProvider, DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAccountUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers));
  }
}
