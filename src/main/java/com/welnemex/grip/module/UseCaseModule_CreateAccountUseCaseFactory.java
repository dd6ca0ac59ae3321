/*
 * Supplies a CreateAccountUseCase through the module's createAccountUseCase method. It uses an
 * AccountApi, the current-user and primary-institution use cases, an error handler and a
 * FlowTaskExecutor. It mirrors BusCreateAccountUseCaseFactory but has no GripBus and takes a
 * FlowTaskExecutor instead of a BusTaskExecutor. Five Providers are stored and resolved together
 * on each get(), then passed to the static createAccountUseCase helper. That helper returns only a
 * non-null result from the module.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.usecase.CreateAccountUseCase;
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.FlowTaskExecutor;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_CreateAccountUseCaseFactory implements Factory<CreateAccountUseCase> {
  private final UseCaseModule module;

  private final Provider<AccountApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  /**
   * The executor is a FlowTaskExecutor, and it must stay that type to match the module's
   * createAccountUseCase parameter.
   */
  private final Provider<FlowTaskExecutor> taskExecutorProvider;

  public UseCaseModule_CreateAccountUseCaseFactory(UseCaseModule module,
      Provider<AccountApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<FlowTaskExecutor> taskExecutorProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.requirePrimaryInstitutionUseCaseProvider = requirePrimaryInstitutionUseCaseProvider;
    this.handlerProvider = handlerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public CreateAccountUseCase get() {
    // All five Providers are resolved on every call, in parameter order from api to taskExecutor.
    // If one throws, the Providers after it and the module method are not reached.
    return createAccountUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), handlerProvider.get(), taskExecutorProvider.get());
  }

  public static UseCaseModule_CreateAccountUseCaseFactory create(UseCaseModule module,
      Provider<AccountApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<FlowTaskExecutor> taskExecutorProvider) {
    // This is equivalent to calling the constructor. A null module or Provider goes unnoticed
    // until get() dereferences it.
    return new UseCaseModule_CreateAccountUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, handlerProvider, taskExecutorProvider);
  }

  public static CreateAccountUseCase createAccountUseCase(UseCaseModule instance, AccountApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      RequirePrimaryInstitutionUseCase requirePrimaryInstitutionUseCase,
      DefaultApiErrorHandler handler, FlowTaskExecutor taskExecutor) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers always receive a real CreateAccountUseCase.
    return Preconditions.checkNotNullFromProvides(instance.createAccountUseCase(api, requireCurrentUserUseCase, requirePrimaryInstitutionUseCase, handler, taskExecutor));
  }
}
