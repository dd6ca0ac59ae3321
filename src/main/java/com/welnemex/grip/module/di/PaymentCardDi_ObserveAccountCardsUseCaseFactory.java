/*
 * Supplies an ObserveAccountCardsUseCase that the PaymentCardDi module builds from a
 * PaymentCardLocalDataSource alone. get() asks the single provider for the data source and hands
 * it to the static observeAccountCardsUseCase, which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentCardDi_ObserveAccountCardsUseCaseFactory implements Factory<ObserveAccountCardsUseCase> {
  private final PaymentCardDi module;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  public PaymentCardDi_ObserveAccountCardsUseCaseFactory(PaymentCardDi module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider) {
    this.module = module;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
  }

  @Override
  public ObserveAccountCardsUseCase get() {
    // Nothing is cached: each call re-resolves the data source and calls the module. Whether two
    // calls yield the same use case depends on the module and the provider.
    return observeAccountCardsUseCase(module, paymentCardLocalDataSourceProvider.get());
  }

  public static PaymentCardDi_ObserveAccountCardsUseCaseFactory create(PaymentCardDi module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider) {
    return new PaymentCardDi_ObserveAccountCardsUseCaseFactory(module, paymentCardLocalDataSourceProvider);
  }

  public static ObserveAccountCardsUseCase observeAccountCardsUseCase(PaymentCardDi module,
      PaymentCardLocalDataSource paymentCardLocalDataSource) {
    return Preconditions.checkNotNullFromProvides(module.observeAccountCardsUseCase(paymentCardLocalDataSource));
  }
}
