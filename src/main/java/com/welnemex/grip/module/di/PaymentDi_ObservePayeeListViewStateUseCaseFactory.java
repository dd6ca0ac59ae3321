/*
 * Supplies an ObservePaymentLandingListsUseCase by resolving a payee store, a payment store, a
 * payments configuration store and the primary institution use case from their providers, then
 * passing them to the observePayeeListViewStateUseCase method of PaymentDi. Construction, through
 * the constructor or create, only captures the module and the four providers, and nothing is
 * resolved until get runs. Each get call repeats every lookup and the module call, so any reuse of
 * instances is decided by the providers and the module, not by this class.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource;
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory extends javax.inject.Provider, so this object can stand wherever a Provider of
 * ObservePaymentLandingListsUseCase is expected, whatever the method name says it builds.
 */
public final class PaymentDi_ObservePayeeListViewStateUseCaseFactory implements Factory<ObservePaymentLandingListsUseCase> {
  /**
   * The module is stored as given with no null check, so a null module fails only when get first
   * calls its method.
   */
  private final PaymentDi module;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  public PaymentDi_ObservePayeeListViewStateUseCaseFactory(PaymentDi module,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    this.module = module;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.paymentsConfigurationLocalDataSourceProvider = paymentsConfigurationLocalDataSourceProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
  }

  @Override
  public ObservePaymentLandingListsUseCase get() {
    // Java evaluates arguments left to right, so the providers are asked in the order payee,
    // payment, configuration, institution. If one throws, the later ones are not asked and the
    // module method never runs.
    return observePayeeListViewStateUseCase(module, payeeLocalDataSourceProvider.get(), paymentLocalDataSourceProvider.get(), paymentsConfigurationLocalDataSourceProvider.get(), observePrimaryInstitutionUseCaseProvider.get());
  }

  public static PaymentDi_ObservePayeeListViewStateUseCaseFactory create(PaymentDi module,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    return new PaymentDi_ObservePayeeListViewStateUseCaseFactory(module, payeeLocalDataSourceProvider, paymentLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, observePrimaryInstitutionUseCaseProvider);
  }

  public static ObservePaymentLandingListsUseCase observePayeeListViewStateUseCase(PaymentDi instance,
      PayeeLocalDataSource payeeLocalDataSource,
      PaymentLocalDataSource paymentLocalDataSource,
      PaymentsConfigurationLocalDataSource paymentsConfigurationLocalDataSource,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null and
    // otherwise passes the result through, so get never hands out a null use case.
    return Preconditions.checkNotNullFromProvides(instance.observePayeeListViewStateUseCase(payeeLocalDataSource, paymentLocalDataSource, paymentsConfigurationLocalDataSource, observePrimaryInstitutionUseCase));
  }
}
