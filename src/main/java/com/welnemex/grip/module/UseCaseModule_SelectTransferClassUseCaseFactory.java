/*
 * Hands out a SelectTransferClassUseCase built by UseCaseModule.selectTransferClassUseCase. Its
 * inputs are a transfer API client, the current-user check, a default API error handler and a
 * dispatcher provider, each drawn from a provider. get() resolves those providers in parameter
 * order and routes them through the static helper, which adds the non-null guard. Apart from the
 * module and the four providers, the class carries no state.
 */
package com.welnemex.grip.module;

import com.welnemex.android.aggtransfer.network.AggTransferApi;
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SelectTransferClassUseCaseFactory implements Factory<SelectTransferClassUseCase> {
  private final UseCaseModule module;

  private final Provider<AggTransferApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_SelectTransferClassUseCaseFactory(UseCaseModule module,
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
  public SelectTransferClassUseCase get() {
    // Any exception thrown by a provider or by the module method propagates straight out of get();
    // nothing is caught here.
    return selectTransferClassUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_SelectTransferClassUseCaseFactory create(UseCaseModule module,
      Provider<AggTransferApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Equivalent to the constructor; it creates the wrapper without resolving a single provider.
    return new UseCaseModule_SelectTransferClassUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static SelectTransferClassUseCase selectTransferClassUseCase(UseCaseModule instance,
      AggTransferApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler handler, DispatcherProvider dispatcher) {
    // Throws NullPointerException when the module method returns null, so a missing use case fails
    // at creation, not at first use.
    return Preconditions.checkNotNullFromProvides(instance.selectTransferClassUseCase(api, requireCurrentUserUseCase, handler, dispatcher));
  }
}
