/*
 * Supplies a CardAlertsAndProtectionsViewModel.Factory to the dependency graph. get() resolves
 * four providers and passes their values, with the stored module, to the module's
 * provideCardAlertsAndProtectionsFactory method. A null result is rejected. Construction stores
 * references only, and every get() resolves the providers and calls the module method afresh.
 */
package com.welnemex.grip.cardmanagement;

import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase;
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardManagementModule_ProvideCardAlertsAndProtectionsFactoryFactory implements Factory<CardAlertsAndProtectionsViewModel.Factory> {
  /**
   * Module on which provideCardAlertsAndProtectionsFactory is called; the factory builds nothing
   * itself.
   */
  private final CardManagementModule module;

  private final Provider<GetCardAlertsAndProtectionsUseCase> getCardAlertsAndProtectionsUseCaseProvider;

  private final Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider;

  private final Provider<UpdateCardRulesUseCase> updateCardRulesUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * No argument is checked here; a null provider or module fails with a NullPointerException on
   * the first get().
   */
  public CardManagementModule_ProvideCardAlertsAndProtectionsFactoryFactory(
      CardManagementModule module,
      Provider<GetCardAlertsAndProtectionsUseCase> getCardAlertsAndProtectionsUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<UpdateCardRulesUseCase> updateCardRulesUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.getCardAlertsAndProtectionsUseCaseProvider = getCardAlertsAndProtectionsUseCaseProvider;
    this.getAdvancedCardRulesUseCaseProvider = getAdvancedCardRulesUseCaseProvider;
    this.updateCardRulesUseCaseProvider = updateCardRulesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CardAlertsAndProtectionsViewModel.Factory get() {
    // The providers are called in argument order, so an exception from one skips the ones after it
    // and no factory is produced.
    return provideCardAlertsAndProtectionsFactory(module, getCardAlertsAndProtectionsUseCaseProvider.get(), getAdvancedCardRulesUseCaseProvider.get(), updateCardRulesUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Does the same as the constructor and makes a new factory on each call, with no caching.
   */
  public static CardManagementModule_ProvideCardAlertsAndProtectionsFactoryFactory create(
      CardManagementModule module,
      Provider<GetCardAlertsAndProtectionsUseCase> getCardAlertsAndProtectionsUseCaseProvider,
      Provider<GetAdvancedCardRulesUseCase> getAdvancedCardRulesUseCaseProvider,
      Provider<UpdateCardRulesUseCase> updateCardRulesUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new CardManagementModule_ProvideCardAlertsAndProtectionsFactoryFactory(module, getCardAlertsAndProtectionsUseCaseProvider, getAdvancedCardRulesUseCaseProvider, updateCardRulesUseCaseProvider, dispatchersProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the factory directly without going
   * through providers.
   */
  public static CardAlertsAndProtectionsViewModel.Factory provideCardAlertsAndProtectionsFactory(
      CardManagementModule instance,
      GetCardAlertsAndProtectionsUseCase getCardAlertsAndProtectionsUseCase,
      GetAdvancedCardRulesUseCase getAdvancedCardRulesUseCase,
      UpdateCardRulesUseCase updateCardRulesUseCase, DispatcherProvider dispatcherProvider) {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // whoever injected the factory.
    return Preconditions.checkNotNullFromProvides(instance.provideCardAlertsAndProtectionsFactory(getCardAlertsAndProtectionsUseCase, getAdvancedCardRulesUseCase, updateCardRulesUseCase, dispatcherProvider));
  }
}
