/*
 * Supplies GetAllAlertsForAccountUseCase instances from AccountDi.getAllAlertsForAccountUseCase,
 * wiring in a RequireCurrentUserUseCase and an AlertNetworkService. create stores the module and
 * both providers. get resolves them on every call and hands them to the static method, which
 * throws if the module returns null. This class keeps no reference to any use case it returns.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_GetAllAlertsForAccountUseCaseFactory implements Factory<GetAllAlertsForAccountUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  public AccountDi_GetAllAlertsForAccountUseCaseFactory(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
  }

  @Override
  public GetAllAlertsForAccountUseCase get() {
    // Both dependencies are fetched per call, so whether two use cases share an alert service
    // depends on how that service's provider is scoped.
    return getAllAlertsForAccountUseCase(module, requireCurrentUserUseCaseProvider.get(), alertNetworkServiceProvider.get());
  }

  public static AccountDi_GetAllAlertsForAccountUseCaseFactory create(AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider) {
    return new AccountDi_GetAllAlertsForAccountUseCaseFactory(module, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider);
  }

  public static GetAllAlertsForAccountUseCase getAllAlertsForAccountUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AlertNetworkService alertNetworkService) {
    // Static so callers with resolved values can skip the providers; a null from the module raises
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.getAllAlertsForAccountUseCase(requireCurrentUserUseCase, alertNetworkService));
  }
}
