/*
 * Supplies a ConfirmAccountToAccountTransferUseCase by giving the module's
 * confirmAccountToAccountTransferUseCase method an AggTransferApi, the current-user use case, an
 * error handler and a DispatcherProvider. The module and four Providers are kept as fields. get()
 * resolves the Providers in order and delegates to the static helper, which checks that the
 * module's result is not null. Callers with concrete dependencies can call that static method
 * directly.
 */
package com.welnemex.grip.module;

import com.welnemex.android.aggtransfer.network.AggTransferApi;
import com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ConfirmAccountToAccountTransferUseCaseFactory implements Factory<ConfirmAccountToAccountTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<AggTransferApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  /**
   * This Provider yields the DispatcherProvider passed last to the module method.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_ConfirmAccountToAccountTransferUseCaseFactory(UseCaseModule module,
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
  public ConfirmAccountToAccountTransferUseCase get() {
    // The api, the current-user use case, the handler and the dispatcher are resolved left to
    // right on every call. A failure in any Provider stops the ones after it and skips the module
    // call.
    return confirmAccountToAccountTransferUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_ConfirmAccountToAccountTransferUseCaseFactory create(
      UseCaseModule module, Provider<AggTransferApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_ConfirmAccountToAccountTransferUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static ConfirmAccountToAccountTransferUseCase confirmAccountToAccountTransferUseCase(
      UseCaseModule instance, AggTransferApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler handler,
      DispatcherProvider dispatcherProvider) {
    // The module result passes through checkNotNullFromProvides, which throws a
    // NullPointerException for null.
    return Preconditions.checkNotNullFromProvides(instance.confirmAccountToAccountTransferUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider));
  }
}
