/*
 * Provides a GetCardAlertsAndProtectionsUseCase to the dependency graph. On each get() it resolves
 * three providers, for the current user requirement, card observation and advanced card rule
 * observation, and passes them to the module's provideGetCardAlertsAndProtectionsUseCase method.
 * The result is rejected if null. Nothing is resolved at construction time, and each get() returns
 * whatever that module method builds on that call.
 */
package com.welnemex.grip.cardmanagement;

import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase;
import com.welnemex.android.paymentcard.usecase.ObserveAdvancedCardRulesUseCase;
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CardManagementModule_ProvideGetCardAlertsAndProtectionsUseCaseFactory implements Factory<GetCardAlertsAndProtectionsUseCase> {
  /**
   * Instance used to invoke provideGetCardAlertsAndProtectionsUseCase on each get().
   */
  private final CardManagementModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ObserveCardUseCase> observeCardUseCaseProvider;

  private final Provider<ObserveAdvancedCardRulesUseCase> observeAdvancedCardRulesUseCaseProvider;

  /**
   * No validation is done here; a null argument surfaces as a NullPointerException during get().
   */
  public CardManagementModule_ProvideGetCardAlertsAndProtectionsUseCaseFactory(
      CardManagementModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObserveCardUseCase> observeCardUseCaseProvider,
      Provider<ObserveAdvancedCardRulesUseCase> observeAdvancedCardRulesUseCaseProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.observeCardUseCaseProvider = observeCardUseCaseProvider;
    this.observeAdvancedCardRulesUseCaseProvider = observeAdvancedCardRulesUseCaseProvider;
  }

  @Override
  public GetCardAlertsAndProtectionsUseCase get() {
    // Providers are called left to right, so a failure in requireCurrentUserUseCaseProvider stops
    // the other two from being called.
    return provideGetCardAlertsAndProtectionsUseCase(module, requireCurrentUserUseCaseProvider.get(), observeCardUseCaseProvider.get(), observeAdvancedCardRulesUseCaseProvider.get());
  }

  /**
   * Equivalent to the constructor; each call makes a new, uncached instance.
   */
  public static CardManagementModule_ProvideGetCardAlertsAndProtectionsUseCaseFactory create(
      CardManagementModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObserveCardUseCase> observeCardUseCaseProvider,
      Provider<ObserveAdvancedCardRulesUseCase> observeAdvancedCardRulesUseCaseProvider) {
    return new CardManagementModule_ProvideGetCardAlertsAndProtectionsUseCaseFactory(module, requireCurrentUserUseCaseProvider, observeCardUseCaseProvider, observeAdvancedCardRulesUseCaseProvider);
  }

  public static GetCardAlertsAndProtectionsUseCase provideGetCardAlertsAndProtectionsUseCase(
      CardManagementModule instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      ObserveCardUseCase observeCardUseCase,
      ObserveAdvancedCardRulesUseCase observeAdvancedCardRulesUseCase) {
    // A null from the module method is turned into a NullPointerException here, so injected
    // callers never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetCardAlertsAndProtectionsUseCase(requireCurrentUserUseCase, observeCardUseCase, observeAdvancedCardRulesUseCase));
  }
}
