/*
 * Builds the AccountFragmentFactory by passing ten view-model-factory providers to
 * AccountDi.fragmentFactory. Unlike the other wiring in this package, get does not resolve these
 * providers. It forwards the Provider objects themselves, so each view model factory is created
 * only when the fragment factory calls get on its provider, and possibly again on later calls.
 * create and the constructor store the module and the providers. The static fragmentFactory method
 * is the single path to the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.presentation.balances.AccountBalancesInformationViewModelFactory;
import com.welnemex.android.account.presentation.details.AccountDetailsViewModelFactory;
import com.welnemex.android.account.presentation.list.AccountListViewModel;
import com.welnemex.android.account.presentation.reorder.AccountReorderViewModel;
import com.welnemex.android.account.presentation.rewards.AccountRewardsViewModel;
import com.welnemex.android.account.presentation.search.AccountSearchViewModel;
import com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory;
import com.welnemex.android.account.view.AccountDualPaneViewModelFactory;
import com.welnemex.android.account.view.AccountFragmentFactory;
import com.welnemex.android.account.view.AccountSearchDualPaneViewModelFactory;
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_FragmentFactoryFactory implements Factory<AccountFragmentFactory> {
  /**
   * Module on which fragmentFactory is invoked; the same object serves every get call.
   */
  private final AccountDi module;

  /**
   * This field and the nine below are handed over unresolved. Their get methods run later, inside
   * the fragment factory, not during this class's get.
   */
  private final Provider<AccountListViewModel.Factory> accountListViewModelFactoryProvider;

  private final Provider<AccountSearchViewModel.Factory> accountSearchViewModelFactoryProvider;

  private final Provider<AccountDetailsViewModelFactory> accountDetailsViewModelFactoryProvider;

  private final Provider<AccountRewardsViewModel.Factory> accountRewardsViewModelFactoryProvider;

  private final Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider;

  private final Provider<AccountBalancesInformationViewModelFactory> accountBalancesViewModelFactoryProvider;

  private final Provider<AccountReorderViewModel.Factory> accountReorderViewModelFactoryProvider;

  private final Provider<AccountDualPaneViewModelFactory> accountDualPaneViewModelFactoryProvider;

  /**
   * Holds the landing-page factory that AccountDi_AddAccountLandingPadeViewModelFactoryFactory
   * above produces. This file only stores the Provider for it, so that factory is built, and its
   * three use cases are resolved, only when the fragment factory asks.
   */
  private final Provider<AddAccountLandingPageViewModel.Factory> addAccountLandingPadeViewModelFactoryProvider;

  private final Provider<AccountSearchDualPaneViewModelFactory> accountSearchDualPaneViewModelFactoryProvider;

  public AccountDi_FragmentFactoryFactory(AccountDi module,
      Provider<AccountListViewModel.Factory> accountListViewModelFactoryProvider,
      Provider<AccountSearchViewModel.Factory> accountSearchViewModelFactoryProvider,
      Provider<AccountDetailsViewModelFactory> accountDetailsViewModelFactoryProvider,
      Provider<AccountRewardsViewModel.Factory> accountRewardsViewModelFactoryProvider,
      Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider,
      Provider<AccountBalancesInformationViewModelFactory> accountBalancesViewModelFactoryProvider,
      Provider<AccountReorderViewModel.Factory> accountReorderViewModelFactoryProvider,
      Provider<AccountDualPaneViewModelFactory> accountDualPaneViewModelFactoryProvider,
      Provider<AddAccountLandingPageViewModel.Factory> addAccountLandingPadeViewModelFactoryProvider,
      Provider<AccountSearchDualPaneViewModelFactory> accountSearchDualPaneViewModelFactoryProvider) {
    // The constructor does no null checks; a null provider would only fail later, when the
    // fragment factory calls get on it.
    this.module = module;
    this.accountListViewModelFactoryProvider = accountListViewModelFactoryProvider;
    this.accountSearchViewModelFactoryProvider = accountSearchViewModelFactoryProvider;
    this.accountDetailsViewModelFactoryProvider = accountDetailsViewModelFactoryProvider;
    this.accountRewardsViewModelFactoryProvider = accountRewardsViewModelFactoryProvider;
    this.accountSettingsViewModelFactoryProvider = accountSettingsViewModelFactoryProvider;
    this.accountBalancesViewModelFactoryProvider = accountBalancesViewModelFactoryProvider;
    this.accountReorderViewModelFactoryProvider = accountReorderViewModelFactoryProvider;
    this.accountDualPaneViewModelFactoryProvider = accountDualPaneViewModelFactoryProvider;
    this.addAccountLandingPadeViewModelFactoryProvider = addAccountLandingPadeViewModelFactoryProvider;
    this.accountSearchDualPaneViewModelFactoryProvider = accountSearchDualPaneViewModelFactoryProvider;
  }

  @Override
  public AccountFragmentFactory get() {
    // Passing providers rather than values keeps this get cheap and defers building the ten view
    // model factories. If a provider's get throws, the error surfaces later, during fragment
    // creation, not here. Every get call still produces a fresh fragment factory from the module.
    return fragmentFactory(module, accountListViewModelFactoryProvider, accountSearchViewModelFactoryProvider, accountDetailsViewModelFactoryProvider, accountRewardsViewModelFactoryProvider, accountSettingsViewModelFactoryProvider, accountBalancesViewModelFactoryProvider, accountReorderViewModelFactoryProvider, accountDualPaneViewModelFactoryProvider, addAccountLandingPadeViewModelFactoryProvider, accountSearchDualPaneViewModelFactoryProvider);
  }

  public static AccountDi_FragmentFactoryFactory create(AccountDi module,
      Provider<AccountListViewModel.Factory> accountListViewModelFactoryProvider,
      Provider<AccountSearchViewModel.Factory> accountSearchViewModelFactoryProvider,
      Provider<AccountDetailsViewModelFactory> accountDetailsViewModelFactoryProvider,
      Provider<AccountRewardsViewModel.Factory> accountRewardsViewModelFactoryProvider,
      Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider,
      Provider<AccountBalancesInformationViewModelFactory> accountBalancesViewModelFactoryProvider,
      Provider<AccountReorderViewModel.Factory> accountReorderViewModelFactoryProvider,
      Provider<AccountDualPaneViewModelFactory> accountDualPaneViewModelFactoryProvider,
      Provider<AddAccountLandingPageViewModel.Factory> addAccountLandingPadeViewModelFactoryProvider,
      Provider<AccountSearchDualPaneViewModelFactory> accountSearchDualPaneViewModelFactoryProvider) {
    // The ten Provider parameters all carry different type arguments. A provider passed in the
    // wrong position fails to compile rather than wiring the wrong factory.
    return new AccountDi_FragmentFactoryFactory(module, accountListViewModelFactoryProvider, accountSearchViewModelFactoryProvider, accountDetailsViewModelFactoryProvider, accountRewardsViewModelFactoryProvider, accountSettingsViewModelFactoryProvider, accountBalancesViewModelFactoryProvider, accountReorderViewModelFactoryProvider, accountDualPaneViewModelFactoryProvider, addAccountLandingPadeViewModelFactoryProvider, accountSearchDualPaneViewModelFactoryProvider);
  }

  public static AccountFragmentFactory fragmentFactory(AccountDi instance,
      Provider<AccountListViewModel.Factory> accountListViewModelFactoryProvider,
      Provider<AccountSearchViewModel.Factory> accountSearchViewModelFactoryProvider,
      Provider<AccountDetailsViewModelFactory> accountDetailsViewModelFactoryProvider,
      Provider<AccountRewardsViewModel.Factory> accountRewardsViewModelFactoryProvider,
      Provider<AccountSettingsViewModelFactory> accountSettingsViewModelFactoryProvider,
      Provider<AccountBalancesInformationViewModelFactory> accountBalancesViewModelFactoryProvider,
      Provider<AccountReorderViewModel.Factory> accountReorderViewModelFactoryProvider,
      Provider<AccountDualPaneViewModelFactory> accountDualPaneViewModelFactoryProvider,
      Provider<AddAccountLandingPageViewModel.Factory> addAccountLandingPadeViewModelFactoryProvider,
      Provider<AccountSearchDualPaneViewModelFactory> accountSearchDualPaneViewModelFactoryProvider) {
    // The argument order must match AccountDi.fragmentFactory exactly. A null fragment factory
    // from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.fragmentFactory(accountListViewModelFactoryProvider, accountSearchViewModelFactoryProvider, accountDetailsViewModelFactoryProvider, accountRewardsViewModelFactoryProvider, accountSettingsViewModelFactoryProvider, accountBalancesViewModelFactoryProvider, accountReorderViewModelFactoryProvider, accountDualPaneViewModelFactoryProvider, addAccountLandingPadeViewModelFactoryProvider, accountSearchDualPaneViewModelFactoryProvider));
  }
}
