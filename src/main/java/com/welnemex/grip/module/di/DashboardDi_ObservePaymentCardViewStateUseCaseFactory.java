/*
 * Produces an ObservePaymentCardViewStateUseCase from payment, payee and payments-configuration
 * local data sources plus a SchedulerProvider, all handed to the DashboardDi module. The fields
 * hold providers, so nothing is resolved until get(). get() queries the providers in that order
 * and forwards the values to the static observePaymentCardViewStateUseCase method, which makes the
 * module call and rejects null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.usecase.ObservePaymentCardViewStateUseCase;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource;
import com.welnemex.android.utils.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObservePaymentCardViewStateUseCaseFactory implements Factory<ObservePaymentCardViewStateUseCase> {
  private final DashboardDi module;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider;

  /**
   * This field is named schedulersProvider, but its value reaches the module through the parameter
   * named schedulerProvider; both names carry the same value.
   */
  private final Provider<SchedulerProvider> schedulersProvider;

  public DashboardDi_ObservePaymentCardViewStateUseCaseFactory(DashboardDi module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    // Plain assignment with no checks; a null here shows up only when get() dereferences the
    // provider.
    this.module = module;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.paymentsConfigurationLocalDataSourceProvider = paymentsConfigurationLocalDataSourceProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ObservePaymentCardViewStateUseCase get() {
    // If an earlier provider throws, the later ones, including the scheduler provider, are not
    // called and the module is not reached.
    return observePaymentCardViewStateUseCase(module, paymentLocalDataSourceProvider.get(), payeeLocalDataSourceProvider.get(), paymentsConfigurationLocalDataSourceProvider.get(), schedulersProvider.get());
  }

  public static DashboardDi_ObservePaymentCardViewStateUseCaseFactory create(DashboardDi module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    return new DashboardDi_ObservePaymentCardViewStateUseCaseFactory(module, paymentLocalDataSourceProvider, payeeLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, schedulersProvider);
  }

  public static ObservePaymentCardViewStateUseCase observePaymentCardViewStateUseCase(
      DashboardDi instance, PaymentLocalDataSource paymentLocalDataSource,
      PayeeLocalDataSource payeeLocalDataSource,
      PaymentsConfigurationLocalDataSource paymentsConfigurationLocalDataSource,
      SchedulerProvider schedulerProvider) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.observePaymentCardViewStateUseCase(paymentLocalDataSource, payeeLocalDataSource, paymentsConfigurationLocalDataSource, schedulerProvider));
  }
}
