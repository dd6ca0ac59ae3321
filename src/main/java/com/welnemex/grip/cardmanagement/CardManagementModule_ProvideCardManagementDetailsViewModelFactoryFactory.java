/*
 * Supplies a CardManagementDetailsViewModel.Factory to the dependency graph. It draws one value
 * from each of ten providers, covering card, account, institution, user, card rule and dispatcher
 * dependencies, and passes them with the stored module to the module's
 * provideCardManagementDetailsViewModelFactory method. Construction and create only keep
 * references. The graph calls get() when it needs a factory, and each call resolves all ten
 * providers again and calls the module method again, so sharing between calls depends on each
 * provider's scope. The static method at the end carries the actual call and null check, and get()
 * delegates to it.
 */
package com.welnemex.grip.cardmanagement;

import com.welnemex.android.account.usecase.ObserveAccountsUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase;
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase;
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase;
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase;
import com.welnemex.android.user.usecase.GetCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardManagementModule_ProvideCardManagementDetailsViewModelFactoryFactory implements Factory<CardManagementDetailsViewModel.Factory> {
  /**
   * Module instance whose provider method produces the factory; it is needed on every get()
   * because the call is made on this instance.
   */
  private final CardManagementModule module;

  /**
   * The ten Provider fields are declared in the same order as the module method's parameters, and
   * get() passes them positionally in that order.
   */
  private final Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider;

  private final Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider;

  private final Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider;

  private final Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

  private final Provider<FetchCardsUseCase> fetchCardsUseCaseProvider;

  private final Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider;

  private final Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Only assigns fields; a null module or provider is not detected until get() dereferences it.
   */
  public CardManagementModule_ProvideCardManagementDetailsViewModelFactoryFactory(
      CardManagementModule module,
      Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider,
      Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider,
      Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<FetchCardsUseCase> fetchCardsUseCaseProvider,
      Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeAccountCardsUseCaseProvider = observeAccountCardsUseCaseProvider;
    this.observeCardsBeingUpdatedUseCaseProvider = observeCardsBeingUpdatedUseCaseProvider;
    this.updateCardStatusUseCaseProvider = updateCardStatusUseCaseProvider;
    this.observeAccountsUseCaseProvider = observeAccountsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.getCurrentUserUseCaseProvider = getCurrentUserUseCaseProvider;
    this.fetchCardsUseCaseProvider = fetchCardsUseCaseProvider;
    this.fetchAdvancedCardRulesUseCaseProvider = fetchAdvancedCardRulesUseCaseProvider;
    this.getAdvancedCardRulesUseCaseProvider = getAdvancedCardRulesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CardManagementDetailsViewModel.Factory get() {
    // Arguments are evaluated left to right, so observeAccountCardsUseCaseProvider is called first
    // and dispatchersProvider last; if any provider throws, the remaining ones are skipped and
    // nothing is returned.
    return provideCardManagementDetailsViewModelFactory(module, observeAccountCardsUseCaseProvider.get(), observeCardsBeingUpdatedUseCaseProvider.get(), updateCardStatusUseCaseProvider.get(), observeAccountsUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), getCurrentUserUseCaseProvider.get(), fetchCardsUseCaseProvider.get(), fetchAdvancedCardRulesUseCaseProvider.get(), getAdvancedCardRulesUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Does the same as the constructor; every call yields a new, independent factory holding the
   * same provider references.
   */
  public static CardManagementModule_ProvideCardManagementDetailsViewModelFactoryFactory create(
      CardManagementModule module,
      Provider<ObserveAccountCardsUseCase> observeAccountCardsUseCaseProvider,
      Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider,
      Provider<UpdateCardStatusUseCase> updateCardStatusUseCaseProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<FetchCardsUseCase> fetchCardsUseCaseProvider,
      Provider<FetchAdvancedCardRulesUseCase> fetchAdvancedCardRulesUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new CardManagementModule_ProvideCardManagementDetailsViewModelFactoryFactory(module, observeAccountCardsUseCaseProvider, observeCardsBeingUpdatedUseCaseProvider, updateCardStatusUseCaseProvider, observeAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getCurrentUserUseCaseProvider, fetchCardsUseCaseProvider, fetchAdvancedCardRulesUseCaseProvider, getAdvancedCardRulesUseCaseProvider, dispatchersProvider);
  }

  /**
   * Because all eleven parameters have distinct types, passing them in the wrong order fails to
   * compile rather than wiring the wrong dependency.
   */
  public static CardManagementDetailsViewModel.Factory provideCardManagementDetailsViewModelFactory(
      CardManagementModule instance, ObserveAccountCardsUseCase observeAccountCardsUseCase,
      ObserveCardsBeingUpdatedUseCase observeCardBeingUpdatedUseCase,
      UpdateCardStatusUseCase updateCardStatusUseCase,
      ObserveAccountsUseCase observeAccountsUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      GetCurrentUserUseCase getCurrentUserUseCase, FetchCardsUseCase fetchCardsUseCase,
      FetchAdvancedCardRulesUseCase fetchAdvancedCardRulesUseCase,
      GetAdvancedCardRulesUseCase getAdvancedCardRulesUseCase,
      DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException, so a successful get() never yields null; a non-null value is returned
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideCardManagementDetailsViewModelFactory(observeAccountCardsUseCase, observeCardBeingUpdatedUseCase, updateCardStatusUseCase, observeAccountsUseCase, observePrimaryInstitutionUseCase, getCurrentUserUseCase, fetchCardsUseCase, fetchAdvancedCardRulesUseCase, getAdvancedCardRulesUseCase, dispatcherProvider));
  }
}
