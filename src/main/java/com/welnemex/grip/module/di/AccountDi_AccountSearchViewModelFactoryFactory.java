/*
 * Builds an AccountSearchViewModel.Factory from five dependencies by delegating to AccountDi.
 * Construction and create() only record the module and providers. get() resolves the search,
 * sync-status, primary-institution, filter-option and dispatcher providers on demand and hands
 * them to the static helper. The helper calls the module method and rejects a null result. No
 * instance is retained between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.presentation.search.AccountSearchViewModel;
import com.welnemex.android.account.usecase.ObserveAccountSyncStatusesUseCase;
import com.welnemex.android.account.usecase.ObserveAvailableAccountFilterOptionsUseCase;
import com.welnemex.android.account.usecase.SearchAccountsUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AccountSearchViewModelFactoryFactory
    implements Factory<AccountSearchViewModel.Factory> {
  /**
   * Owner of the accountSearchViewModelFactory method that actually assembles the result.
   */
  private final AccountDi module;

  private final Provider<SearchAccountsUseCase> searchAccountsUseCaseProvider;

  /**
   * The field name says sync statuses, and its type is ObserveAccountSyncStatusesUseCase. It feeds
   * the second argument of the module method.
   */
  private final Provider<ObserveAccountSyncStatusesUseCase> observeSyncStatusesUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<ObserveAvailableAccountFilterOptionsUseCase>
      observeAvailableAccountFilterOptionsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public AccountDi_AccountSearchViewModelFactoryFactory(AccountDi module,
      Provider<SearchAccountsUseCase> searchAccountsUseCaseProvider,
      Provider<ObserveAccountSyncStatusesUseCase> observeSyncStatusesUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<ObserveAvailableAccountFilterOptionsUseCase> observeAvailableAccountFilterOptionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Assignments only. The providers are not invoked here, so building this factory cannot
    // trigger any dependency creation.
    this.module = module;
    this.searchAccountsUseCaseProvider = searchAccountsUseCaseProvider;
    this.observeSyncStatusesUseCaseProvider = observeSyncStatusesUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.observeAvailableAccountFilterOptionsUseCaseProvider =
        observeAvailableAccountFilterOptionsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AccountSearchViewModel.Factory get() {
    // All five providers are resolved left to right on every call. A failure in one stops
    // resolution of the ones after it, and no view-model factory is returned.
    return accountSearchViewModelFactory(
        module,
        searchAccountsUseCaseProvider.get(),
        observeSyncStatusesUseCaseProvider.get(),
        observePrimaryInstitutionUseCaseProvider.get(),
        observeAvailableAccountFilterOptionsUseCaseProvider.get(),
        dispatchersProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same parameter order. It returns a fresh factory
   * each time.
   */
  public static AccountDi_AccountSearchViewModelFactoryFactory create(AccountDi module,
      Provider<SearchAccountsUseCase> searchAccountsUseCaseProvider,
      Provider<ObserveAccountSyncStatusesUseCase> observeSyncStatusesUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<ObserveAvailableAccountFilterOptionsUseCase> observeAvailableAccountFilterOptionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new AccountDi_AccountSearchViewModelFactoryFactory(module, searchAccountsUseCaseProvider, observeSyncStatusesUseCaseProvider, observePrimaryInstitutionUseCaseProvider, observeAvailableAccountFilterOptionsUseCaseProvider, dispatchersProvider);
  }

  /**
   * Entry point for callers holding concrete instances. It bypasses the providers and forwards the
   * values unchanged and in the same order.
   */
  public static AccountSearchViewModel.Factory accountSearchViewModelFactory(AccountDi instance,
      SearchAccountsUseCase searchAccountsUseCase, ObserveAccountSyncStatusesUseCase observeSyncStatusesUseCase, ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase, ObserveAvailableAccountFilterOptionsUseCase observeAvailableAccountFilterOptionsUseCase, DispatcherProvider dispatchers) {
    // A null return from the module becomes a NullPointerException here, so get() never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(instance.accountSearchViewModelFactory(searchAccountsUseCase, observeSyncStatusesUseCase, observePrimaryInstitutionUseCase, observeAvailableAccountFilterOptionsUseCase, dispatchers));
  }
}
