/*
 * Supplies a TravelNoticeNetworkService by passing an HttpClient and the default API error handler
 * to TravelNoticesModule, resolving both from their providers on each get() call and rejecting a
 * null result.
 */
package com.welnemex.grip.travelnotice.di;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class TravelNoticesModule_TravelNoticeNetworkServiceFactory implements Factory<TravelNoticeNetworkService> {
  private final TravelNoticesModule module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public TravelNoticesModule_TravelNoticeNetworkServiceFactory(TravelNoticesModule module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Stores the providers only; neither the client nor the error handler is resolved until get().
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public TravelNoticeNetworkService get() {
    // The client is fetched before the error handler; if fetching the client throws, the handler
    // is never requested and the module is not called.
    return travelNoticeNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static TravelNoticesModule_TravelNoticeNetworkServiceFactory create(
      TravelNoticesModule module, Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new TravelNoticesModule_TravelNoticeNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static TravelNoticeNetworkService travelNoticeNetworkService(TravelNoticesModule instance,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws NullPointerException on a null service and otherwise returns
    // it as is.
    return Preconditions.checkNotNullFromProvides(instance.travelNoticeNetworkService(client, defaultApiErrorHandler));
  }
}
