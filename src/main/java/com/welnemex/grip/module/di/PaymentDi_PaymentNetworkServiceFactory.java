/*
 * Builds a PaymentNetworkService from a Ktor HttpClient and a DefaultApiErrorHandler, resolving
 * both from their providers and passing them to the paymentNetworkService method of PaymentDi.
 * Every get call resolves the client and the handler again, so whether they are shared instances
 * is up to those providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.payment.network.PaymentNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class PaymentDi_PaymentNetworkServiceFactory implements Factory<PaymentNetworkService> {
  private final PaymentDi module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public PaymentDi_PaymentNetworkServiceFactory(PaymentDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public PaymentNetworkService get() {
    // The client is resolved before the error handler, and both are resolved before the module
    // method is entered.
    return paymentNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static PaymentDi_PaymentNetworkServiceFactory create(PaymentDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new PaymentDi_PaymentNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static PaymentNetworkService paymentNetworkService(PaymentDi instance, HttpClient client,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null service from the module is rejected with NullPointerException, so callers of get
    // always receive an object.
    return Preconditions.checkNotNullFromProvides(instance.paymentNetworkService(client, defaultApiErrorHandler));
  }
}
