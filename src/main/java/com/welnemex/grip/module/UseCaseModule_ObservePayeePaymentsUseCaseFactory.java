/*
 * Supplies an ObserveDisplayPaymentNounsUseCase to Dagger by passing five dependencies to
 * UseCaseModule.observePayeePaymentsUseCase: payment, account, payee and payments-configuration
 * local data sources, plus a scheduler provider. The constructor or create stores the module and
 * the providers without resolving anything. Each get() then asks every provider for a value and
 * routes the call through the static observePayeePaymentsUseCase, which rejects a null result. The
 * class keeps no built instance, so whether repeated get() calls share one object is up to the
 * providers and the module, not this factory.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.conversations.noun.payment.ObserveDisplayPaymentNounsUseCase;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource;
import com.welnemex.android.utils.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The bound type is ObserveDisplayPaymentNounsUseCase, while the factory and module method carry
 * the payee-payments name, so anything requesting it by type must use
 * ObserveDisplayPaymentNounsUseCase.
 */
public final class UseCaseModule_ObservePayeePaymentsUseCaseFactory implements Factory<ObserveDisplayPaymentNounsUseCase> {
  /**
   * The module whose method does the real construction; kept so each get() can call it.
   */
  private final UseCaseModule module;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider;

  private final Provider<SchedulerProvider> schedulersProvider;

  /**
   * Only stores references; no provider is invoked here, so no dependency is created until get()
   * runs.
   */
  public UseCaseModule_ObservePayeePaymentsUseCaseFactory(UseCaseModule module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    this.module = module;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.paymentsConfigurationLocalDataSourceProvider = paymentsConfigurationLocalDataSourceProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ObserveDisplayPaymentNounsUseCase get() {
    // Java evaluates arguments left to right, so providers are resolved in the order payment,
    // account, payee, configuration, schedulers; if one throws, the later ones are never asked.
    return observePayeePaymentsUseCase(module, paymentLocalDataSourceProvider.get(), accountLocalDataSourceProvider.get(), payeeLocalDataSourceProvider.get(), paymentsConfigurationLocalDataSourceProvider.get(), schedulersProvider.get());
  }

  public static UseCaseModule_ObservePayeePaymentsUseCaseFactory create(UseCaseModule module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<SchedulerProvider> schedulersProvider) {
    return new UseCaseModule_ObservePayeePaymentsUseCaseFactory(module, paymentLocalDataSourceProvider, accountLocalDataSourceProvider, payeeLocalDataSourceProvider, paymentsConfigurationLocalDataSourceProvider, schedulersProvider);
  }

  /**
   * Callers holding ready instances can use this directly and skip the providers; get() also goes
   * through here, so both paths share the same null check.
   */
  public static ObserveDisplayPaymentNounsUseCase observePayeePaymentsUseCase(UseCaseModule module,
      PaymentLocalDataSource paymentLocalDataSource,
      AccountLocalDataSource accountLocalDataSource, PayeeLocalDataSource payeeLocalDataSource,
      PaymentsConfigurationLocalDataSource paymentsConfigurationLocalDataSource,
      SchedulerProvider schedulers) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(module.observePayeePaymentsUseCase(paymentLocalDataSource, accountLocalDataSource, payeeLocalDataSource, paymentsConfigurationLocalDataSource, schedulers));
  }
}
