/*
 * Supplies a PaymentsLandingViewModelFactory by resolving the landing-lists use case and a
 * DispatcherProvider, then handing both to the payeeListViewModelFactory method of PaymentDi. Only
 * the module and providers are captured at construction. Each get call resolves both again and
 * asks the module for a fresh result, and a null from the module is turned into an exception.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory;
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentDi_PayeeListViewModelFactoryFactory implements Factory<PaymentsLandingViewModelFactory> {
  private final PaymentDi module;

  private final Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public PaymentDi_PayeeListViewModelFactoryFactory(PaymentDi module,
      Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observePaymentLandingListsUseCaseProvider = observePaymentLandingListsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PaymentsLandingViewModelFactory get() {
    // The use case provider is asked before the dispatcher provider, matching the parameter order
    // of the module method.
    return payeeListViewModelFactory(module, observePaymentLandingListsUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static PaymentDi_PayeeListViewModelFactoryFactory create(PaymentDi module,
      Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new PaymentDi_PayeeListViewModelFactoryFactory(module, observePaymentLandingListsUseCaseProvider, dispatchersProvider);
  }

  /**
   * Takes instances that are already resolved, so the same module call can be made without going
   * through any Provider.
   */
  public static PaymentsLandingViewModelFactory payeeListViewModelFactory(PaymentDi instance,
      ObservePaymentLandingListsUseCase observePaymentLandingListsUseCase,
      DispatcherProvider dispatchers) {
    // A null from the module method raises NullPointerException here instead of reaching whoever
    // uses the view model factory.
    return Preconditions.checkNotNullFromProvides(instance.payeeListViewModelFactory(observePaymentLandingListsUseCase, dispatchers));
  }
}
