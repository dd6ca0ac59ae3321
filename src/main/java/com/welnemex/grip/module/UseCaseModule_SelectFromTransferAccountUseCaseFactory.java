/*
 * Builds a SelectFromTransferAccountUseCase on demand from four dependencies: a transfer API
 * client, the current-user check, an API error handler and a dispatcher provider. get() resolves
 * each provider and passes the values to the static helper. That helper calls
 * UseCaseModule.selectFromTransferAccountUseCase and rejects a null result. The factory keeps only
 * providers and holds no built instance between calls.
 */
package com.welnemex.grip.module;

import com.welnemex.android.aggtransfer.network.AggTransferApi;
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SelectFromTransferAccountUseCaseFactory implements Factory<SelectFromTransferAccountUseCase> {
  private final UseCaseModule module;

  private final Provider<AggTransferApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  /**
   * Typed Provider<DispatcherProvider>, so get() unwraps it once to reach the DispatcherProvider
   * that the use case receives.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_SelectFromTransferAccountUseCaseFactory(UseCaseModule module,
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
  public SelectFromTransferAccountUseCase get() {
    // Every call resolves all four providers afresh and invokes the module method again; whether
    // callers share one use case depends on that method and on any scoping around this factory.
    return selectFromTransferAccountUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_SelectFromTransferAccountUseCaseFactory create(UseCaseModule module,
      Provider<AggTransferApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Same as the constructor; the providers are kept unresolved.
    return new UseCaseModule_SelectFromTransferAccountUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static SelectFromTransferAccountUseCase selectFromTransferAccountUseCase(
      UseCaseModule instance, AggTransferApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler handler,
      DispatcherProvider dispatcher) {
    // A null from the module method raises NullPointerException here instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.selectFromTransferAccountUseCase(api, requireCurrentUserUseCase, handler, dispatcher));
  }
}
