/*
 * Creates an AchBatchNetworkService via LibraryModule from a Ktor HttpClient and a
 * DefaultApiErrorHandler. The factory keeps providers for both and resolves them in that order on
 * every get(), then hands them to the static method, which invokes the module and throws
 * NullPointerException on a null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.ach.network.AchBatchNetworkService;
import com.welnemex.android.network.DefaultApiErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class LibraryModule_ProvideAchBatchNetworkServiceFactory implements Factory<AchBatchNetworkService> {
  private final LibraryModule module;

  /**
   * Resolved per get(), so whether services share one HttpClient depends on how this provider is
   * scoped.
   */
  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public LibraryModule_ProvideAchBatchNetworkServiceFactory(LibraryModule module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public AchBatchNetworkService get() {
    return provideAchBatchNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static LibraryModule_ProvideAchBatchNetworkServiceFactory create(LibraryModule module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new LibraryModule_ProvideAchBatchNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Static form for callers that already have a client and handler and need no providers.
   */
  public static AchBatchNetworkService provideAchBatchNetworkService(LibraryModule module,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler) {
    return Preconditions.checkNotNullFromProvides(module.provideAchBatchNetworkService(client, defaultApiErrorHandler));
  }
}
