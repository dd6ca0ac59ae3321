/*
 * Builds GetPaymentUseCase for Dagger from the UseCaseModule and a provider of the local payment
 * data source. That data source is the only dependency the module method takes.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.usecase.GetPaymentUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetGetPaymentUseCaseFactory implements Factory<GetPaymentUseCase> {
  private final UseCaseModule module;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  public UseCaseModule_GetGetPaymentUseCaseFactory(UseCaseModule module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider) {
    this.module = module;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
  }

  @Override
  public GetPaymentUseCase get() {
    return getGetPaymentUseCase(module, paymentLocalDataSourceProvider.get());
  }

  public static UseCaseModule_GetGetPaymentUseCaseFactory create(UseCaseModule module,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider) {
    return new UseCaseModule_GetGetPaymentUseCaseFactory(module, paymentLocalDataSourceProvider);
  }

  public static GetPaymentUseCase getGetPaymentUseCase(UseCaseModule instance,
      PaymentLocalDataSource paymentLocalDataSource) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null. A
    // null result therefore fails here, at injection time, rather than later where the use case is
    // used.
    return Preconditions.checkNotNullFromProvides(instance.getGetPaymentUseCase(paymentLocalDataSource));
  }
}
