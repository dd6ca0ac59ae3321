/*
 * Provides UpdatePaymentUseCase to Dagger using the UseCaseModule and providers of the
 * current-user use case, the local payment data source and the payment network service. get()
 * resolves the three in that order and passes them to the module through the static helper, which
 * checks the result for null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.PaymentNetworkService;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetUpdatePaymentUseCaseFactory implements Factory<UpdatePaymentUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * This factory needs both the local payment source and the payment network service. The
   * delivery-options factory takes only the network service, and the get-payment factory takes
   * only the local source.
   */
  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<PaymentNetworkService> paymentNetworkServiceProvider;

  public UseCaseModule_GetUpdatePaymentUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.paymentNetworkServiceProvider = paymentNetworkServiceProvider;
  }

  @Override
  public UpdatePaymentUseCase get() {
    // The values are fetched fresh from their providers on every get(); this factory stores only
    // providers, never the dependencies themselves.
    return getUpdatePaymentUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentLocalDataSourceProvider.get(), paymentNetworkServiceProvider.get());
  }

  public static UseCaseModule_GetUpdatePaymentUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    return new UseCaseModule_GetUpdatePaymentUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider);
  }

  public static UpdatePaymentUseCase getUpdatePaymentUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase rcuuc, PaymentLocalDataSource paymentLocalDataSource,
      PaymentNetworkService paymentNetworkService) {
    // A null return from the module's getUpdatePaymentUseCase makes checkNotNullFromProvides throw
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.getUpdatePaymentUseCase(rcuuc, paymentLocalDataSource, paymentNetworkService));
  }
}
