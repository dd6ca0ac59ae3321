/*
 * Supplies a PaymentProcessViewModel.Factory to Dagger by delegating to
 * BillPayModule.providePaymentProcessViewModelFactory. An instance holds the module and thirteen
 * Providers, one for each dependency. Each get() call resolves every provider in a fixed order and
 * passes the results to the static helper. That helper calls the module method and rejects a null
 * result through Preconditions.checkNotNullFromProvides. Nothing is cached here, so whether
 * repeated get() calls yield the same factory depends only on the module method and the scoping of
 * the providers.
 */
package com.welnemex.grip.payment;

import com.welnemex.android.appreview.persistence.AppEventManager;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.payment.usecase.CreatePaymentUseCase;
import com.welnemex.android.payment.usecase.DeletePaymentUseCase;
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase;
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase;
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase;
import com.welnemex.android.payment.usecase.GetPaymentUseCase;
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase;
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase;
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SchedulerProvider;
import com.welnemex.grip.payment.process.PaymentProcessViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillPayModule_ProvidePaymentProcessViewModelFactoryFactory implements Factory<PaymentProcessViewModel.Factory> {
  /**
   * Held on the instance because providePaymentProcessViewModelFactory is an instance method of
   * the module, not a static one.
   */
  private final BillPayModule module;

  /**
   * Each dependency is stored as an unresolved Provider, so it is fetched only when get() runs and
   * never while this object is being built.
   */
  private final Provider<GetAddRecurringPaymentsConfigurationUseCase> getAddRecurringPaymentsConfigurationUseCaseProvider;

  private final Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ObservePaymentFromAccountsUseCase> observePaymentFromAccountsUseCaseProvider;

  private final Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<AppEventManager> appEventManagerProvider;

  /**
   * The same value reaches the static helper under the parameter name dispatcherProvider, so a
   * search for one name will not find the other.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<GetAvailableDeliveryOptionsUseCase> getAvailableDeliveryOptionsUseCaseProvider;

  private final Provider<CreatePaymentUseCase> createPaymentUseCaseProvider;

  private final Provider<UpdatePaymentUseCase> updatePaymentUseCaseProvider;

  private final Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider;

  private final Provider<GetPaymentUseCase> getPaymentUseCaseProvider;

  /**
   * All thirteen provider types are distinct, so passing arguments in the wrong order fails to
   * compile rather than wiring the wrong dependency. Adding a dependency means changing the
   * fields, this constructor, create, get() and the static helper together, in matching order.
   */
  public BillPayModule_ProvidePaymentProcessViewModelFactoryFactory(BillPayModule module,
      Provider<GetAddRecurringPaymentsConfigurationUseCase> getAddRecurringPaymentsConfigurationUseCaseProvider,
      Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ObservePaymentFromAccountsUseCase> observePaymentFromAccountsUseCaseProvider,
      Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<AppEventManager> appEventManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetAvailableDeliveryOptionsUseCase> getAvailableDeliveryOptionsUseCaseProvider,
      Provider<CreatePaymentUseCase> createPaymentUseCaseProvider,
      Provider<UpdatePaymentUseCase> updatePaymentUseCaseProvider,
      Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider,
      Provider<GetPaymentUseCase> getPaymentUseCaseProvider) {
    // The constructor only stores references and calls no provider, so creating this object does
    // not start building any part of the dependency graph.
    this.module = module;
    this.getAddRecurringPaymentsConfigurationUseCaseProvider = getAddRecurringPaymentsConfigurationUseCaseProvider;
    this.getManageRecurringPaymentsConfigurationUseCaseProvider = getManageRecurringPaymentsConfigurationUseCaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.observePaymentFromAccountsUseCaseProvider = observePaymentFromAccountsUseCaseProvider;
    this.observePaymentLandingListsUseCaseProvider = observePaymentLandingListsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.appEventManagerProvider = appEventManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getAvailableDeliveryOptionsUseCaseProvider = getAvailableDeliveryOptionsUseCaseProvider;
    this.createPaymentUseCaseProvider = createPaymentUseCaseProvider;
    this.updatePaymentUseCaseProvider = updatePaymentUseCaseProvider;
    this.deletePaymentUseCaseProvider = deletePaymentUseCaseProvider;
    this.getPaymentUseCaseProvider = getPaymentUseCaseProvider;
  }

  /**
   * Each call resolves all thirteen providers left to right and then calls the module method. If
   * any provider throws, the providers after it are not called and the module method is never
   * reached. Two calls run the module method twice.
   */
  @Override
  public PaymentProcessViewModel.Factory get() {
    return providePaymentProcessViewModelFactory(module, getAddRecurringPaymentsConfigurationUseCaseProvider.get(), getManageRecurringPaymentsConfigurationUseCaseProvider.get(), schedulerProvider.get(), observePaymentFromAccountsUseCaseProvider.get(), observePaymentLandingListsUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), appEventManagerProvider.get(), dispatchersProvider.get(), getAvailableDeliveryOptionsUseCaseProvider.get(), createPaymentUseCaseProvider.get(), updatePaymentUseCaseProvider.get(), deletePaymentUseCaseProvider.get(), getPaymentUseCaseProvider.get());
  }

  /**
   * Builds the same object as the public constructor and takes the arguments in the same order.
   */
  public static BillPayModule_ProvidePaymentProcessViewModelFactoryFactory create(BillPayModule module,
      Provider<GetAddRecurringPaymentsConfigurationUseCase> getAddRecurringPaymentsConfigurationUseCaseProvider,
      Provider<GetManageRecurringPaymentsConfigurationUseCase> getManageRecurringPaymentsConfigurationUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ObservePaymentFromAccountsUseCase> observePaymentFromAccountsUseCaseProvider,
      Provider<ObservePaymentLandingListsUseCase> observePaymentLandingListsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<AppEventManager> appEventManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<GetAvailableDeliveryOptionsUseCase> getAvailableDeliveryOptionsUseCaseProvider,
      Provider<CreatePaymentUseCase> createPaymentUseCaseProvider,
      Provider<UpdatePaymentUseCase> updatePaymentUseCaseProvider,
      Provider<DeletePaymentUseCase> deletePaymentUseCaseProvider,
      Provider<GetPaymentUseCase> getPaymentUseCaseProvider) {
    return new BillPayModule_ProvidePaymentProcessViewModelFactoryFactory(module, getAddRecurringPaymentsConfigurationUseCaseProvider, getManageRecurringPaymentsConfigurationUseCaseProvider, schedulerProvider, observePaymentFromAccountsUseCaseProvider, observePaymentLandingListsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, appEventManagerProvider, dispatchersProvider, getAvailableDeliveryOptionsUseCaseProvider, createPaymentUseCaseProvider, updatePaymentUseCaseProvider, deletePaymentUseCaseProvider, getPaymentUseCaseProvider);
  }

  /**
   * Serves callers that already hold resolved dependencies: it skips the Provider wrappers, and
   * the module is passed explicitly as instance.
   */
  public static PaymentProcessViewModel.Factory providePaymentProcessViewModelFactory(
      BillPayModule instance,
      GetAddRecurringPaymentsConfigurationUseCase getAddRecurringPaymentsConfigurationUseCase,
      GetManageRecurringPaymentsConfigurationUseCase getManageRecurringPaymentsConfigurationUseCase,
      SchedulerProvider schedulerProvider, ObservePaymentFromAccountsUseCase observePaymentFromAccountsUseCase,
      ObservePaymentLandingListsUseCase observePaymentLandingListsUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      AppEventManager appEventManager, DispatcherProvider dispatcherProvider,
      GetAvailableDeliveryOptionsUseCase getAvailableDeliveryOptionsUseCase,
      CreatePaymentUseCase createPaymentUseCase, UpdatePaymentUseCase updatePaymentUseCase,
      DeletePaymentUseCase deletePaymentUseCase, GetPaymentUseCase getPaymentUseCase) {
    // checkNotNullFromProvides throws if the module method returns null, so get() never hands a
    // null factory to its caller.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentProcessViewModelFactory(getAddRecurringPaymentsConfigurationUseCase, getManageRecurringPaymentsConfigurationUseCase, schedulerProvider, observePaymentFromAccountsUseCase, observePaymentLandingListsUseCase, observePrimaryInstitutionUseCase, appEventManager, dispatcherProvider, getAvailableDeliveryOptionsUseCase, createPaymentUseCase, updatePaymentUseCase, deletePaymentUseCase, getPaymentUseCase));
  }
}
