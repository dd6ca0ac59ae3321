/*
 * Supplies an UpdateAccountAlertUseCase from the AccountDi module, using a current-user use case
 * and an alert network service. get() resolves the two stored Providers and passes their values,
 * with the module, to the static updateAccountAlertUseCase, which calls the module and throws on a
 * null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_UpdateAccountAlertUseCaseFactory implements Factory<UpdateAccountAlertUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  public AccountDi_UpdateAccountAlertUseCaseFactory(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
  }

  @Override
  public UpdateAccountAlertUseCase get() {
    // No result is cached here: each call fetches fresh values from both Providers and calls the
    // module again.
    return updateAccountAlertUseCase(module, requireCurrentUserUseCaseProvider.get(), alertNetworkServiceProvider.get());
  }

  public static AccountDi_UpdateAccountAlertUseCaseFactory create(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    // Same as calling the constructor. The arguments are stored as given and not checked for null,
    // so a null Provider only fails once get() is called.
    return new AccountDi_UpdateAccountAlertUseCaseFactory(module, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider);
  }

  public static UpdateAccountAlertUseCase updateAccountAlertUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AlertNetworkService alertNetworkService) {
    return Preconditions.checkNotNullFromProvides(instance.updateAccountAlertUseCase(requireCurrentUserUseCase, alertNetworkService));
  }
}
