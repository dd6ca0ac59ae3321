/*
 * Supplies ObserveAvailableAccountFilterOptionsUseCase instances from
 * AccountDi.observeAvailableAccountFilterOptionsUseCase. The module receives an
 * ObserveEnabledDisplayAccountsUseCase and a RequirePrimaryInstitutionUseCase. create stores the
 * module and both providers. get resolves them on every call and passes them to the static method,
 * which throws if the module returns null. No use case is cached in this class.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAvailableAccountFilterOptionsUseCase;
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase;
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_ObserveAvailableAccountFilterOptionsUseCaseFactory implements Factory<ObserveAvailableAccountFilterOptionsUseCase> {
  private final AccountDi module;

  /**
   * Enabled-accounts provider shared in type with the threshold wiring above. Whether both receive
   * the same instance depends on how this provider is scoped.
   */
  private final Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider;

  private final Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider;

  public AccountDi_ObserveAvailableAccountFilterOptionsUseCaseFactory(AccountDi module,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider) {
    this.module = module;
    this.observeEnabledDisplayAccountsUseCaseProvider = observeEnabledDisplayAccountsUseCaseProvider;
    this.requirePrimaryInstitutionUseCaseProvider = requirePrimaryInstitutionUseCaseProvider;
  }

  @Override
  public ObserveAvailableAccountFilterOptionsUseCase get() {
    // The enabled-accounts use case is resolved before the primary-institution one, matching the
    // parameter order of the module method. If either provider throws, no use case is built.
    return observeAvailableAccountFilterOptionsUseCase(module, observeEnabledDisplayAccountsUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get());
  }

  public static AccountDi_ObserveAvailableAccountFilterOptionsUseCaseFactory create(
      AccountDi module,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider) {
    return new AccountDi_ObserveAvailableAccountFilterOptionsUseCaseFactory(module, observeEnabledDisplayAccountsUseCaseProvider, requirePrimaryInstitutionUseCaseProvider);
  }

  public static ObserveAvailableAccountFilterOptionsUseCase observeAvailableAccountFilterOptionsUseCase(
      AccountDi instance,
      ObserveEnabledDisplayAccountsUseCase observeEnabledDisplayAccountsUseCase,
      RequirePrimaryInstitutionUseCase requirePrimaryInstitutionUseCase) {
    // Static entry for callers holding both dependencies already. checkNotNullFromProvides turns a
    // null result into NullPointerException, so an absent use case fails here rather than at its
    // first use.
    return Preconditions.checkNotNullFromProvides(instance.observeAvailableAccountFilterOptionsUseCase(observeEnabledDisplayAccountsUseCase, requirePrimaryInstitutionUseCase));
  }
}
