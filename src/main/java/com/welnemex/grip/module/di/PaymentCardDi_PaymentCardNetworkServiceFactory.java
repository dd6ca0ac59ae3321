/*
 * Builds a PaymentCardNetworkService by giving a Ktor HttpClient and a DefaultApiErrorHandler to
 * the PaymentCardDi module. This service type is one of the inputs of the update-card-status
 * factory in this package. get() resolves the client before the error handler and passes both to
 * the static paymentCardNetworkService, which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class PaymentCardDi_PaymentCardNetworkServiceFactory implements Factory<PaymentCardNetworkService> {
  private final PaymentCardDi module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public PaymentCardDi_PaymentCardNetworkServiceFactory(PaymentCardDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public PaymentCardNetworkService get() {
    // Every call asks clientProvider for a client again. If that provider hands out new HttpClient
    // instances, each service built here gets its own client.
    return paymentCardNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static PaymentCardDi_PaymentCardNetworkServiceFactory create(PaymentCardDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new PaymentCardDi_PaymentCardNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static PaymentCardNetworkService paymentCardNetworkService(PaymentCardDi module,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler) {
    return Preconditions.checkNotNullFromProvides(module.paymentCardNetworkService(client, defaultApiErrorHandler));
  }
}
