/*
 * Creates a SelectLoginOptionUseCase for dependency injection from four dependencies: a sign-in
 * API client, the current-user check, a default API error handler and a dispatcher provider. get()
 * pulls one value from each provider and delegates to the static selectLoginOptionUseCase helper.
 * That helper calls the matching UseCaseModule method and insists on a non-null result. No state
 * is kept beyond the module and the providers, so each get() runs the whole chain again.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.signin.network.SignInApi;
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SelectLoginOptionUseCaseFactory implements Factory<SelectLoginOptionUseCase> {
  private final UseCaseModule module;

  private final Provider<SignInApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_SelectLoginOptionUseCaseFactory(UseCaseModule module,
      Provider<SignInApi> apiProvider,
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
  public SelectLoginOptionUseCase get() {
    // Provider values are fetched in argument order (api, current user, handler, dispatcher),
    // matching the module method's parameter list.
    return selectLoginOptionUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_SelectLoginOptionUseCaseFactory create(UseCaseModule module,
      Provider<SignInApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    // Static entry point that wraps the constructor; it resolves nothing itself.
    return new UseCaseModule_SelectLoginOptionUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static SelectLoginOptionUseCase selectLoginOptionUseCase(UseCaseModule instance,
      SignInApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler handler, DispatcherProvider dispatcher) {
    // Lets code that already holds the four dependencies build the use case without providers,
    // while still getting the non-null check.
    return Preconditions.checkNotNullFromProvides(instance.selectLoginOptionUseCase(api, requireCurrentUserUseCase, handler, dispatcher));
  }
}
