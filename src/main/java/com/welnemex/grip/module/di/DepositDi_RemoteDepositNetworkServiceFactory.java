/*
 * Supplies a RemoteDepositNetworkService, which DepositDi builds from a Ktor HttpClient, the
 * default API error handler and a FlowTaskExecutor. get() resolves the three providers and passes
 * them, with the stored module, to the static provision method. That method's null check
 * guarantees a non-null service.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.deposit.network.RemoteDepositNetworkService;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.FlowTaskExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class DepositDi_RemoteDepositNetworkServiceFactory implements Factory<RemoteDepositNetworkService> {
  private final DepositDi module;

  /**
   * Provider of the Ktor HttpClient, handed to the module as its client argument.
   */
  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<FlowTaskExecutor> taskExecutorProvider;

  public DepositDi_RemoteDepositNetworkServiceFactory(DepositDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<FlowTaskExecutor> taskExecutorProvider) {
    // The module is stored as given. A null module fails with NullPointerException once the static
    // method calls it.
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public RemoteDepositNetworkService get() {
    // Providers are read in the order client, error handler, task executor on every call, and the
    // service is not cached here.
    return remoteDepositNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get(), taskExecutorProvider.get());
  }

  public static DepositDi_RemoteDepositNetworkServiceFactory create(DepositDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<FlowTaskExecutor> taskExecutorProvider) {
    return new DepositDi_RemoteDepositNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider, taskExecutorProvider);
  }

  public static RemoteDepositNetworkService remoteDepositNetworkService(DepositDi instance,
      HttpClient client, DefaultApiErrorHandler defaultApiErrorHandler,
      FlowTaskExecutor taskExecutor) {
    // checkNotNullFromProvides turns a null service from the module into an immediate
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.remoteDepositNetworkService(client, defaultApiErrorHandler, taskExecutor));
  }
}
