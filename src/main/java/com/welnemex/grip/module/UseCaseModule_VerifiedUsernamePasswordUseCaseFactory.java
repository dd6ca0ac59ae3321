/*
 * Supplies a VerifiedUsernamePasswordUseCase by delegating its construction to UseCaseModule. The
 * constructor and create() only store the module and four dependency providers. Nothing is
 * resolved until get(), which pulls one value from each provider and passes them to the static
 * helper. The helper calls the module and rejects a null result. This class caches nothing, so
 * every get() asks the module again.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.verification.network.VerificationApi;
import com.welnemex.android.verification.usecase.VerifiedUsernamePasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_VerifiedUsernamePasswordUseCaseFactory implements Factory<VerifiedUsernamePasswordUseCase> {
  private final UseCaseModule module;

  private final Provider<VerificationApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_VerifiedUsernamePasswordUseCaseFactory(UseCaseModule module,
      Provider<VerificationApi> apiProvider,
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
  public VerifiedUsernamePasswordUseCase get() {
    // Java evaluates the arguments left to right, so the providers are queried in the order API,
    // current-user use case, error handler, dispatchers. If one of them throws, the later ones are
    // never asked.
    return verifiedUsernamePasswordUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor. It validates nothing, so a null provider only fails when
   * get() dereferences it.
   */
  public static UseCaseModule_VerifiedUsernamePasswordUseCaseFactory create(UseCaseModule module,
      Provider<VerificationApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_VerifiedUsernamePasswordUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  /**
   * Callable directly with ready instances, skipping the providers. checkNotNullFromProvides
   * throws a NullPointerException when the module returns null, so a null fails at injection time
   * instead of at first use of the use case.
   */
  public static VerifiedUsernamePasswordUseCase verifiedUsernamePasswordUseCase(UseCaseModule instance,
      VerificationApi api, RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler errorHandler, DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(instance.verifiedUsernamePasswordUseCase(api, requireCurrentUserUseCase, errorHandler, dispatcherProvider));
  }
}
