/*
 * Supplies a ready-made AccountAlertsAndProtectionViewModel.Factory to Dagger's object graph by
 * collecting seven dependencies (card, account, institution and card-rule use cases plus a
 * dispatcher provider) and handing them to an AccountsModule method that builds the factory. The
 * static create method wires the providers once. Each later get call resolves every provider and
 * passes the results through the static helper, which calls the module and rejects a null result.
 * Nothing is cached here, so whether repeated get calls share dependency instances depends only on
 * how each provider is scoped.
 */
package com.welnemex.grip.account;

import com.welnemex.android.account.usecase.ObserveAccountsUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase;
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountsModule_AccountAccountAlertsAndProtectionViewModelFactoryFactory implements Factory<AccountAlertsAndProtectionViewModel.Factory> {
  /**
   * The module instance whose method performs the actual construction; it is fixed for the
   * lifetime of this factory.
   */
  private final AccountsModule module;

  private final Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider;

  private final Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider;

  private final Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider;

  private final Provider<FetchCardsUseCase> fetchCardsUseCaseProvider;

  /**
   * Supplies the coroutine dispatchers handed to the built view-model factory, in the same
   * position as the other dependencies.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Stores the providers without resolving or null-checking them; a broken provider surfaces only
   * when get runs.
   */
  public AccountsModule_AccountAccountAlertsAndProtectionViewModelFactoryFactory(
      AccountsModule module,
      Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<FetchCardsUseCase> fetchCardsUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.observeAccountCardsUseCaseProvider = observeAccountCardsUseCaseProvider;
    this.observeAccountsUseCaseProvider = observeAccountsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.fetchAdvancedCardRulesUseCaseProvider = fetchAdvancedCardRulesUseCaseProvider;
    this.getAdvancedCardRulesUseCaseProvider = getAdvancedCardRulesUseCaseProvider;
    this.fetchCardsUseCaseProvider = fetchCardsUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AccountAlertsAndProtectionViewModel.Factory get() {
    // Resolves all seven providers on every call, in declaration order, so each get may yield
    // fresh dependency instances unless a provider is scoped to reuse one.
    return accountAccountAlertsAndProtectionViewModelFactory(module, observeAccountCardsUseCaseProvider.get(), observeAccountsUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), fetchAdvancedCardRulesUseCaseProvider.get(), getAdvancedCardRulesUseCaseProvider.get(), fetchCardsUseCaseProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point used when wiring the graph; it only wraps the arguments in a new instance
   * and does no other work.
   */
  public static AccountsModule_AccountAccountAlertsAndProtectionViewModelFactoryFactory create(
      AccountsModule module,
      Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<FetchCardsUseCase> fetchCardsUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new AccountsModule_AccountAccountAlertsAndProtectionViewModelFactoryFactory(module, observeAccountCardsUseCaseProvider, observeAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, fetchAdvancedCardRulesUseCaseProvider, getAdvancedCardRulesUseCaseProvider, fetchCardsUseCaseProvider, dispatcherProvider);
  }

  /**
   * Also callable directly when the dependencies are already in hand, bypassing the providers
   * entirely.
   */
  public static AccountAlertsAndProtectionViewModel.Factory accountAccountAlertsAndProtectionViewModelFactory(
      AccountsModule instance, ObserveAccountCardsUseCase observeAccountCardsUseCase,
      ObserveAccountsUseCase observeAccountsUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      FetchAdvancedCardRulesUseCase fetchAdvancedCardRulesUseCase,
      GetAdvancedCardRulesUseCase getAdvancedCardRulesUseCase, FetchCardsUseCase fetchCardsUseCase,
      DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // missing factory fails at injection time rather than later inside the screen.
    return Preconditions.checkNotNullFromProvides(instance.accountAccountAlertsAndProtectionViewModelFactory(observeAccountCardsUseCase, observeAccountsUseCase, observePrimaryInstitutionUseCase, fetchAdvancedCardRulesUseCase, getAdvancedCardRulesUseCase, fetchCardsUseCase, dispatcherProvider));
  }
}
