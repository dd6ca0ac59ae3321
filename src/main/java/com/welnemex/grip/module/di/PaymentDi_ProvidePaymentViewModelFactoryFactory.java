/*
 * Supplies PaymentDetailViewModel.Factory by resolving nine dependencies and passing them, in a
 * fixed order, to the providePaymentViewModelFactory method of PaymentDi. The nine are a
 * DispatcherProvider; use cases that observe a payee, an account and the primary institution;
 * three payments configuration use cases for the date model, fund model and manage-recurring
 * settings; and use cases that delete and get a payment. Construction only stores the module and
 * the providers. Each get call resolves all nine again and calls the module once.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.payee.usecase.ObservePayeeUseCase;
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel;
import com.welnemex.android.payment.usecase.DeletePaymentUseCase;
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase;
import com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase;
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase;
import com.welnemex.android.payment.usecase.GetPaymentUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implementing Factory makes this usable wherever a javax.inject.Provider of
 * PaymentDetailViewModel.Factory is needed.
 */
public final class PaymentDi_ProvidePaymentViewModelFactoryFactory implements Factory<PaymentDetailViewModel.Factory> {
  private final PaymentDi module;

  /**
   * The dispatcher source is the first argument to the module method, ahead of every use case.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<ObservePayeeUseCase> observePayeeUseCaseProvider;

  private final Provider<ObserveAccountUseCase> observeAccountUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * Each of the three configuration use cases has its own type, so putting two of them in the
   * wrong constructor slots is a compile error rather than a silent mix-up.
   */
  private final Provider<GetDateModelPaymentsConfigurationUseCase> getDateModelPaymentsConfigurationUseCaseProvider;

  private final Provider<GetFundModelPaymentsConfigurationUseCase> getFundModelPaymentsConfigurationUseCaseProvider;

  private final Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider;

  private final Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider;

  private final Provider<GetPaymentUseCase> getPaymentUseCaseProvider;

  /**
   * The ten parameters are stored one-to-one in fields with no null checks, so a null provider
   * fails only when get dereferences it.
   */
  public PaymentDi_ProvidePaymentViewModelFactoryFactory(PaymentDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<ObservePayeeUseCase> observePayeeUseCaseProvider,
      Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetDateModelPaymentsConfigurationUseCase> getDateModelPaymentsConfigurationUseCaseProvider,
      Provider<GetFundModelPaymentsConfigurationUseCase> getFundModelPaymentsConfigurationUseCaseProvider,
      Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider,
      Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider,
      Provider<GetPaymentUseCase> getPaymentUseCaseProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
    this.observePayeeUseCaseProvider = observePayeeUseCaseProvider;
    this.observeAccountUseCaseProvider = observeAccountUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.getDateModelPaymentsConfigurationUseCaseProvider = getDateModelPaymentsConfigurationUseCaseProvider;
    this.getFundModelPaymentsConfigurationUseCaseProvider = getFundModelPaymentsConfigurationUseCaseProvider;
    this.getManageRecurringPaymentsConfigurationUseCaseProvider = getManageRecurringPaymentsConfigurationUseCaseProvider;
    this.deletePaymentUseCaseProvider = deletePaymentUseCaseProvider;
    this.getPaymentUseCaseProvider = getPaymentUseCaseProvider;
  }

  @Override
  public PaymentDetailViewModel.Factory get() {
    // The nine providers are invoked left to right before the module method runs, and if one
    // throws, the later ones are skipped. For example, if the date-model provider throws, the
    // fund, recurring, delete and get-payment providers are never asked and no factory is built.
    return providePaymentViewModelFactory(module, dispatchersProvider.get(), observePayeeUseCaseProvider.get(), observeAccountUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), getDateModelPaymentsConfigurationUseCaseProvider.get(), getFundModelPaymentsConfigurationUseCaseProvider.get(), getManageRecurringPaymentsConfigurationUseCaseProvider.get(), deletePaymentUseCaseProvider.get(), getPaymentUseCaseProvider.get());
  }

  /**
   * Builds the same object as the constructor, with the arguments in the same order.
   */
  public static PaymentDi_ProvidePaymentViewModelFactoryFactory create(PaymentDi module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<ObservePayeeUseCase> observePayeeUseCaseProvider,
      Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetDateModelPaymentsConfigurationUseCase> getDateModelPaymentsConfigurationUseCaseProvider,
      Provider<GetFundModelPaymentsConfigurationUseCase> getFundModelPaymentsConfigurationUseCaseProvider,
      Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider,
      Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider,
      Provider<GetPaymentUseCase> getPaymentUseCaseProvider) {
    return new PaymentDi_ProvidePaymentViewModelFactoryFactory(module, dispatchersProvider, observePayeeUseCaseProvider, observeAccountUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getDateModelPaymentsConfigurationUseCaseProvider, getFundModelPaymentsConfigurationUseCaseProvider, getManageRecurringPaymentsConfigurationUseCaseProvider, deletePaymentUseCaseProvider, getPaymentUseCaseProvider);
  }

  /**
   * Works on resolved instances, not providers. The parameter named observePayeeListUseCase holds
   * an ObservePayeeUseCase and is passed to the module in second place.
   */
  public static PaymentDetailViewModel.Factory providePaymentViewModelFactory(PaymentDi instance,
      DispatcherProvider dispatchers, ObservePayeeUseCase observePayeeListUseCase,
      ObserveAccountUseCase observeAccountUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      GetDateModelPaymentsConfigurationUseCase getDateModelPaymentsConfigurationUseCase,
      GetFundModelPaymentsConfigurationUseCase getFundModelPaymentsConfigurationUseCase,
      GetManageRecurringPaymentsConfigurationUseCase getManageRecurringPaymentsConfigurationUseCase,
      DeletePaymentUseCase deletePaymentUseCase, GetPaymentUseCase getPaymentUseCase) {
    // The argument order must match the parameter order of providePaymentViewModelFactory on
    // PaymentDi. The null check turns a null module result into NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentViewModelFactory(dispatchers, observePayeeListUseCase, observeAccountUseCase, observePrimaryInstitutionUseCase, getDateModelPaymentsConfigurationUseCase, getFundModelPaymentsConfigurationUseCase, getManageRecurringPaymentsConfigurationUseCase, deletePaymentUseCase, getPaymentUseCase));
  }
}
