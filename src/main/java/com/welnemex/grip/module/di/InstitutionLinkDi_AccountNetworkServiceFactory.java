/*
 * Supplies an InstitutionLinkNetworkService built from a Ktor HttpClient and a
 * DefaultApiErrorHandler through the InstitutionLinkDi module's accountNetworkService method. The
 * get method resolves both providers each time and calls the static method, which does the module
 * call and the null check. No instance is kept, so repeated get calls yield whatever the module
 * returns each time.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService;
import com.welnemex.android.network.DefaultApiErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class InstitutionLinkDi_AccountNetworkServiceFactory implements Factory<InstitutionLinkNetworkService> {
  private final InstitutionLinkDi module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public InstitutionLinkDi_AccountNetworkServiceFactory(InstitutionLinkDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public InstitutionLinkNetworkService get() {
    // The HttpClient is resolved first, then the error handler, following argument order.
    return accountNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static InstitutionLinkDi_AccountNetworkServiceFactory create(InstitutionLinkDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new InstitutionLinkDi_AccountNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static InstitutionLinkNetworkService accountNetworkService(InstitutionLinkDi module,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null from the module raises NullPointerException, so the service handed out is never null.
    return Preconditions.checkNotNullFromProvides(module.accountNetworkService(client, defaultApiErrorHandler));
  }
}
