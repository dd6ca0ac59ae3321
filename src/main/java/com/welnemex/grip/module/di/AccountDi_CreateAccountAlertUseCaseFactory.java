/*
 * Supplies CreateAccountAlertUseCase instances from AccountDi.createAccountAlertUseCase, wiring in
 * a RequireCurrentUserUseCase and an AlertNetworkService. create stores the module and both
 * providers. get resolves them on each call and passes the values to the static method, which
 * throws if the module hands back null. No result is cached, so reuse of a use case instance
 * depends only on the module and the providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_CreateAccountAlertUseCaseFactory implements Factory<CreateAccountAlertUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  public AccountDi_CreateAccountAlertUseCaseFactory(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
  }

  @Override
  public CreateAccountAlertUseCase get() {
    // The current-user use case is resolved before the alert service, matching the parameter order
    // of the module method.
    return createAccountAlertUseCase(module, requireCurrentUserUseCaseProvider.get(), alertNetworkServiceProvider.get());
  }

  public static AccountDi_CreateAccountAlertUseCaseFactory create(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    return new AccountDi_CreateAccountAlertUseCaseFactory(module, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider);
  }

  public static CreateAccountAlertUseCase createAccountAlertUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AlertNetworkService alertNetworkService) {
    // Callers that already hold both dependencies can use this static method directly; a null
    // result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService));
  }
}
