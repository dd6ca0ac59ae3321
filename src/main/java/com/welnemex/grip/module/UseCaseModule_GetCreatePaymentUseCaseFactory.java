/*
 * Supplies CreatePaymentUseCase instances to Dagger by handing the current-user use case, a
 * payment local data source and a payment network service to
 * UseCaseModule.getCreatePaymentUseCase. No dispatcher or error handler is involved. Construction
 * stores the module and three providers; each get() resolves them and passes them through the
 * static getCreatePaymentUseCase, which calls the module method of the same name and rejects a
 * null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.PaymentNetworkService;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.usecase.CreatePaymentUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetCreatePaymentUseCaseFactory implements Factory<CreatePaymentUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Supplies the local payment data source; it is passed to the module alongside the network
   * service, so the use case receives both.
   */
  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<PaymentNetworkService> paymentNetworkServiceProvider;

  public UseCaseModule_GetCreatePaymentUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.paymentNetworkServiceProvider = paymentNetworkServiceProvider;
  }

  @Override
  public CreatePaymentUseCase get() {
    // Providers are resolved left to right, current user, local source, network service, and again
    // on every call since nothing is stored.
    return getCreatePaymentUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentLocalDataSourceProvider.get(), paymentNetworkServiceProvider.get());
  }

  public static UseCaseModule_GetCreatePaymentUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    // Only constructs the factory; the providers are stored as given.
    return new UseCaseModule_GetCreatePaymentUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider);
  }

  public static CreatePaymentUseCase getCreatePaymentUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentLocalDataSource paymentLocalDataSource,
      PaymentNetworkService paymentNetworkService) {
    // checkNotNullFromProvides throws NullPointerException on a null module result, so callers of
    // this method and get() always get an object back.
    return Preconditions.checkNotNullFromProvides(instance.getCreatePaymentUseCase(requireCurrentUserUseCase, paymentLocalDataSource, paymentNetworkService));
  }
}
