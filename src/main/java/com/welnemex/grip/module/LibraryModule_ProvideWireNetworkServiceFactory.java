/*
 * Builds a WireNetworkService from an HttpClient and a DefaultApiErrorHandler by delegating to
 * LibraryModule.provideWireNetworkService. Both providers are held unresolved until get() runs,
 * and then both are resolved and passed to the module in one step.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.wire.network.WireNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class LibraryModule_ProvideWireNetworkServiceFactory implements Factory<WireNetworkService> {
  private final LibraryModule module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public LibraryModule_ProvideWireNetworkServiceFactory(LibraryModule module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public WireNetworkService get() {
    // Every call queries both providers again, so whether the client and handler are shared
    // between calls depends on how those providers are scoped, not on this class.
    return provideWireNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static LibraryModule_ProvideWireNetworkServiceFactory create(LibraryModule module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new LibraryModule_ProvideWireNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static WireNetworkService provideWireNetworkService(LibraryModule instance,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler) {
    // Static, so a caller that already holds the module and resolved dependencies can get the
    // service without a factory, and a null result raises an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideWireNetworkService(client, defaultApiErrorHandler));
  }
}
