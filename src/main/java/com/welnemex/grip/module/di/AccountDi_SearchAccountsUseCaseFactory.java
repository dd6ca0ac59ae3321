/*
 * Supplies a SearchAccountsUseCase from the AccountDi module. It feeds the module one use case
 * that observes enabled display accounts and one that observes the primary institution. The module
 * and the two Providers are fixed at construction. get() resolves both Providers and passes their
 * values to the static searchAccountsUseCase, which delegates to the module and refuses a null
 * return.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase;
import com.welnemex.android.account.usecase.SearchAccountsUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_SearchAccountsUseCaseFactory implements Factory<SearchAccountsUseCase> {
  private final AccountDi module;

  private final Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  public AccountDi_SearchAccountsUseCaseFactory(
      AccountDi module,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    this.module = module;
    this.observeEnabledDisplayAccountsUseCaseProvider = observeEnabledDisplayAccountsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
  }

  @Override
  public SearchAccountsUseCase get() {
    // Both Providers are resolved on each call, first the display-accounts one and then the
    // primary-institution one. Whatever scoping those Providers have decides whether the same
    // instances come back.
    return searchAccountsUseCase(module, observeEnabledDisplayAccountsUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get());
  }

  public static AccountDi_SearchAccountsUseCaseFactory create(
      AccountDi module,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    return new AccountDi_SearchAccountsUseCaseFactory(module, observeEnabledDisplayAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider);
  }

  /**
   * Static so the module method can be called with values already resolved, without building a
   * factory. A null from the module ends in a NullPointerException.
   */
  public static SearchAccountsUseCase searchAccountsUseCase(AccountDi instance,
      ObserveEnabledDisplayAccountsUseCase observeEnabledDisplayAccounts,
      ObservePrimaryInstitutionUseCase observePrimaryInstitution) {
    return Preconditions.checkNotNullFromProvides(instance.searchAccountsUseCase(observeEnabledDisplayAccounts, observePrimaryInstitution));
  }
}
