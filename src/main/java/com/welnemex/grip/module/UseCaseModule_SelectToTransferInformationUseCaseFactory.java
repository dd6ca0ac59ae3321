/*
 * Produces a SelectToTransferInformationUseCase whenever the graph asks for one. It draws four
 * dependencies from providers: a transfer API client, the current-user check, a default API error
 * handler and a dispatcher provider. get() unwraps every provider and sends the values to the
 * static helper. The helper calls UseCaseModule.selectToTransferInformationUseCase and fails with
 * NullPointerException on a null result. The factory stores the module and the providers only, and
 * no instance is retained between get() calls.
 */
package com.welnemex.grip.module;

import com.welnemex.android.aggtransfer.network.AggTransferApi;
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SelectToTransferInformationUseCaseFactory implements Factory<SelectToTransferInformationUseCase> {
  private final UseCaseModule module;

  /**
   * Shares the AggTransferApi type with the other transfer factories; which instance arrives
   * depends only on how this provider is bound.
   */
  private final Provider<AggTransferApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_SelectToTransferInformationUseCaseFactory(UseCaseModule module,
      Provider<AggTransferApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.handlerProvider = handlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SelectToTransferInformationUseCase get() {
    // Nothing is memoised here: each call triggers four provider lookups and one module call.
    return selectToTransferInformationUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_SelectToTransferInformationUseCaseFactory create(UseCaseModule module,
      Provider<AggTransferApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Mirrors the constructor; providers stay unresolved until get().
    return new UseCaseModule_SelectToTransferInformationUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static SelectToTransferInformationUseCase selectToTransferInformationUseCase(
      UseCaseModule instance, AggTransferApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler handler,
      DispatcherProvider dispatcher) {
    // Usable directly with ready-made dependencies; checkNotNullFromProvides still guards against
    // a null module result.
    return Preconditions.checkNotNullFromProvides(instance.selectToTransferInformationUseCase(api, requireCurrentUserUseCase, handler, dispatcher));
  }
}
