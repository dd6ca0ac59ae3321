/*
 * Supplies AlertNetworkService instances by passing a resolved HttpClient and
 * DefaultApiErrorHandler to AccountDi.alertNetworkService. create builds the factory from the
 * module and two providers. get resolves both providers on every call and delegates to the static
 * method, which rejects a null service.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.network.DefaultApiErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class AccountDi_AlertNetworkServiceFactory implements Factory<AlertNetworkService> {
  private final AccountDi module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public AccountDi_AlertNetworkServiceFactory(AccountDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public AlertNetworkService get() {
    // The client is resolved before the error handler, and neither is kept, so repeated get calls
    // may receive new instances if the providers hand them out.
    return alertNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static AccountDi_AlertNetworkServiceFactory create(AccountDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new AccountDi_AlertNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static AlertNetworkService alertNetworkService(AccountDi instance, HttpClient client,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null return from the module method raises NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.alertNetworkService(client, defaultApiErrorHandler));
  }
}
