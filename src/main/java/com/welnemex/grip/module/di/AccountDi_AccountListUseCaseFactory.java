/*
 * Produces the ObservingAccountListModelStateUseCase by passing four dependencies into
 * AccountDi.accountListUseCase. The providers are stored untouched at construction and resolved
 * only inside get(). The static helper then invokes the module and rejects a null result. Every
 * get() repeats the full resolution and module call, so any reuse of instances must come from the
 * providers' own scoping, not from this class.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountsUseCase;
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.sync.persistence.SyncStatusModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AccountListUseCaseFactory implements Factory<ObservingAccountListModelStateUseCase> {
  /**
   * Module instance that owns the construction logic. Without it the static helper has nothing to
   * call.
   */
  private final AccountDi module;

  private final Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * Stores the module and providers without resolving or checking them. A null argument is only
   * noticed when get() runs.
   */
  public AccountDi_AccountListUseCaseFactory(AccountDi module,
                                             Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
                                             Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
                                             Provider<SyncStatusModel> syncStatusModelProvider,
                                             Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    this.module = module;
    this.observeAccountsUseCaseProvider = observeAccountsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
  }

  @Override
  public ObservingAccountListModelStateUseCase get() {
    // Each call resolves the accounts observer, primary-institution observer, sync-status model
    // and developer options, in that order. An exception from an earlier provider prevents the
    // later ones from being queried.
    return accountListUseCase(
            module,
            observeAccountsUseCaseProvider.get(),
            observePrimaryInstitutionUseCaseProvider.get(),
            syncStatusModelProvider.get(),
            developerOptionsManagerProvider.get()
    );
  }

  /**
   * Static factory mirroring the constructor. It performs no work beyond allocation.
   */
  public static AccountDi_AccountListUseCaseFactory create(AccountDi module,
                                                          Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
                                                          Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
                                                          Provider<SyncStatusModel> syncStatusModelProvider,
                                                          Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    return new AccountDi_AccountListUseCaseFactory(
            module,
            observeAccountsUseCaseProvider,
            observePrimaryInstitutionUseCaseProvider,
            syncStatusModelProvider,
            developerOptionsManagerProvider
    );
  }

  /**
   * Direct path for callers that already have the four instances. The parameter order matches the
   * module method it forwards to.
   */
  public static ObservingAccountListModelStateUseCase accountListUseCase(AccountDi instance,
                                                                         ObserveAccountsUseCase observeAccountsUseCase,
                                                                         ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
                                                                         SyncStatusModel syncStatusModel,
                                                                         DeveloperOptionsManager developerOptionsManager) {
    // checkNotNullFromProvides raises a NullPointerException on a null module result. This turns a
    // missing value into an immediate failure instead of a later one inside the account-list code.
    return Preconditions.checkNotNullFromProvides(instance.accountListUseCase(
            observeAccountsUseCase,
            observePrimaryInstitutionUseCase,
            syncStatusModel,
            developerOptionsManager
    ));
  }
}
