/*
 * Supplies DismissUsernamePasswordVerificationUseCase instances to Dagger by passing a
 * verification API, the current-user use case and a default API error handler to
 * UseCaseModule.dismissUsernamePasswordVerificationUseCase. Only three providers are held, with no
 * dispatcher among them. Building the factory stores them, and each get() resolves all three and
 * routes them through the static helper that calls the module and null-checks its answer.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.verification.network.VerificationApi;
import com.welnemex.android.verification.usecase.DismissUsernamePasswordVerificationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_DismissUsernamePasswordVerificationUseCaseFactory implements Factory<DismissUsernamePasswordVerificationUseCase> {
  private final UseCaseModule module;

  private final Provider<VerificationApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The error handler is the last parameter in this factory, whereas the deposit-account and
   * member-transfer factories take it second; the constructor, create and the static method all
   * keep this order.
   */
  private final Provider<DefaultApiErrorHandler> handlerProvider;

  public UseCaseModule_DismissUsernamePasswordVerificationUseCaseFactory(UseCaseModule module,
      Provider<VerificationApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public DismissUsernamePasswordVerificationUseCase get() {
    // Lookups run left to right as API, current user, handler, and happen again on every call
    // because nothing is stored.
    return dismissUsernamePasswordVerificationUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get());
  }

  public static UseCaseModule_DismissUsernamePasswordVerificationUseCaseFactory create(
      UseCaseModule module, Provider<VerificationApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider) {
    // Delegates to the constructor without checking the providers.
    return new UseCaseModule_DismissUsernamePasswordVerificationUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider);
  }

  public static DismissUsernamePasswordVerificationUseCase dismissUsernamePasswordVerificationUseCase(
      UseCaseModule instance, VerificationApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DefaultApiErrorHandler handler) {
    // NullPointerException is thrown from checkNotNullFromProvides if the module returns null, so
    // callers of get() never see null.
    return Preconditions.checkNotNullFromProvides(instance.dismissUsernamePasswordVerificationUseCase(api, requireCurrentUserUseCase, handler));
  }
}
