/*
 * Supplies an ObserveCardsBeingUpdatedUseCase that the PaymentCardDi module builds from a
 * PaymentCardStatusRepository. The same repository type also feeds the update-card-status factory
 * in this package. PaymentCardDi_PaymentCardStatusRepositoryFactory can produce that repository
 * from the module alone.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository;
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentCardDi_ObserveCardsBeingUpdatedUseCaseFactory implements Factory<ObserveCardsBeingUpdatedUseCase> {
  private final PaymentCardDi module;

  private final Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider;

  public PaymentCardDi_ObserveCardsBeingUpdatedUseCaseFactory(PaymentCardDi module,
      Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider) {
    this.module = module;
    this.paymentCardStatusRepositoryProvider = paymentCardStatusRepositoryProvider;
  }

  @Override
  public ObserveCardsBeingUpdatedUseCase get() {
    // This class asks its provider again on each get() and keeps nothing. So whether this use case
    // sees the same repository instance as UpdateCardStatusUseCase depends on the provider passed
    // in.
    return observeCardsBeingUpdatedUseCase(module, paymentCardStatusRepositoryProvider.get());
  }

  public static PaymentCardDi_ObserveCardsBeingUpdatedUseCaseFactory create(PaymentCardDi module,
      Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider) {
    return new PaymentCardDi_ObserveCardsBeingUpdatedUseCaseFactory(module, paymentCardStatusRepositoryProvider);
  }

  public static ObserveCardsBeingUpdatedUseCase observeCardsBeingUpdatedUseCase(PaymentCardDi module,
      PaymentCardStatusRepository paymentCardStatusRepository) {
    return Preconditions.checkNotNullFromProvides(module.observeCardsBeingUpdatedUseCase(paymentCardStatusRepository));
  }
}
