/*
 * Supplies an AnswerLoginQuestionsUseCase by handing a VerificationApi, the current-user use case,
 * an error handler and a DispatcherProvider to the module's answerLoginQuestionsUseCase method.
 * Dependencies are stored as Providers and resolved only inside get(), once per call. The static
 * answerLoginQuestionsUseCase helper performs the module call and null check.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.verification.network.VerificationApi;
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_AnswerLoginQuestionsUseCaseFactory implements Factory<AnswerLoginQuestionsUseCase> {
  private final UseCaseModule module;

  private final Provider<VerificationApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The handler field feeds the module parameter named handler. It carries the same
   * DefaultApiErrorHandler type that other factories here call defaultApiErrorHandlerProvider.
   */
  private final Provider<DefaultApiErrorHandler> handlerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UseCaseModule_AnswerLoginQuestionsUseCaseFactory(UseCaseModule module,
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
  public AnswerLoginQuestionsUseCase get() {
    // Four Providers are resolved left to right, from the api to the dispatcher, on each
    // invocation. Nothing is reused from an earlier call.
    return answerLoginQuestionsUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), handlerProvider.get(), dispatcherProvider.get());
  }

  public static UseCaseModule_AnswerLoginQuestionsUseCaseFactory create(UseCaseModule module,
      Provider<VerificationApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UseCaseModule_AnswerLoginQuestionsUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, handlerProvider, dispatcherProvider);
  }

  public static AnswerLoginQuestionsUseCase answerLoginQuestionsUseCase(UseCaseModule instance,
      VerificationApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler handler, DispatcherProvider dispatcherProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of returning it.
    return Preconditions.checkNotNullFromProvides(instance.answerLoginQuestionsUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider));
  }
}
