/*
 * Hands Dagger an ObserveCardUseCase built by the UseCaseModule from a provider of the
 * payment-card local data source. Each get() reads that provider once and passes the value to the
 * module through the static helper.
 */
package com.welnemex.grip.module;

import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ObserveCardUseCaseFactory implements Factory<ObserveCardUseCase> {
  private final UseCaseModule module;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  public UseCaseModule_ObserveCardUseCaseFactory(UseCaseModule module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider) {
    this.module = module;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
  }

  @Override
  public ObserveCardUseCase get() {
    // Only the local data source is needed; no network or current-user dependency is involved for
    // this use case.
    return observeCardUseCase(module, paymentCardLocalDataSourceProvider.get());
  }

  public static UseCaseModule_ObserveCardUseCaseFactory create(UseCaseModule module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider) {
    return new UseCaseModule_ObserveCardUseCaseFactory(module, paymentCardLocalDataSourceProvider);
  }

  public static ObserveCardUseCase observeCardUseCase(UseCaseModule instance,
      PaymentCardLocalDataSource localDataSource) {
    // The module's result is checked for null, so a missing card use case fails with
    // NullPointerException during injection.
    return Preconditions.checkNotNullFromProvides(instance.observeCardUseCase(localDataSource));
  }
}
