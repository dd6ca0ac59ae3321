/*
 * Supplies DeleteAccountAlertUseCase instances from AccountDi.deleteAccountAlertUseCase, using the
 * same two inputs as the create-alert wiring: a RequireCurrentUserUseCase and an
 * AlertNetworkService. create stores the module and both providers. get resolves them on each call
 * and passes them to the static method, which throws on a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_DeleteAccountAlertUseCaseFactory implements Factory<DeleteAccountAlertUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  public AccountDi_DeleteAccountAlertUseCaseFactory(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
  }

  @Override
  public DeleteAccountAlertUseCase get() {
    // Both providers are queried on every call, and the results are not stored in this object.
    return deleteAccountAlertUseCase(module, requireCurrentUserUseCaseProvider.get(), alertNetworkServiceProvider.get());
  }

  public static AccountDi_DeleteAccountAlertUseCaseFactory create(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    return new AccountDi_DeleteAccountAlertUseCaseFactory(module, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider);
  }

  public static DeleteAccountAlertUseCase deleteAccountAlertUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AlertNetworkService alertNetworkService) {
    // checkNotNullFromProvides turns a null from the module into NullPointerException, so an
    // unusable use case fails at creation rather than later at first use.
    return Preconditions.checkNotNullFromProvides(instance.deleteAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService));
  }
}
