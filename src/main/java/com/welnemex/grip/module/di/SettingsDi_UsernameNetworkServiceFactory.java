/*
 * Builds a UsernameNetworkService for Dagger by passing a current-user use case, a Ktor HttpClient
 * and a DefaultApiErrorHandler to SettingsDi.usernameNetworkService. get resolves the three
 * providers on every call and routes the values through the static helper. That helper can also be
 * used directly with concrete values, and it turns a null result from the module into an
 * exception.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.network.UsernameNetworkService;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class SettingsDi_UsernameNetworkServiceFactory implements Factory<UsernameNetworkService> {
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Whether every service shares one HttpClient depends only on how this provider is scoped,
   * because the factory asks it again on each get.
   */
  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SettingsDi_UsernameNetworkServiceFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public UsernameNetworkService get() {
    // Providers are queried in argument order: current user, then client, then error handler. No
    // result is kept between calls.
    return usernameNetworkService(module, requireCurrentUserUseCaseProvider.get(), clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SettingsDi_UsernameNetworkServiceFactory create(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SettingsDi_UsernameNetworkServiceFactory(module, requireCurrentUserUseCaseProvider, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static UsernameNetworkService usernameNetworkService(SettingsDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, HttpClient client,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null return from the module method ends in a NullPointerException from Dagger, not a null
    // service.
    return Preconditions.checkNotNullFromProvides(instance.usernameNetworkService(requireCurrentUserUseCase, client, defaultApiErrorHandler));
  }
}
