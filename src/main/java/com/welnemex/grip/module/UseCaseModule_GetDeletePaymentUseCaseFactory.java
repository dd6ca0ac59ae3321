/*
 * Supplies DeletePaymentUseCase instances to Dagger by passing the current-user use case, a
 * payment local data source and a payment network service to
 * UseCaseModule.getDeletePaymentUseCase. It takes the same three dependencies in the same order as
 * the create-payment factory, with only the module method and the result type differing. Providers
 * are stored at construction and resolved on each get(), which routes them through the static
 * helper for the module call and null check.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.PaymentNetworkService;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.usecase.DeletePaymentUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetDeletePaymentUseCaseFactory implements Factory<DeletePaymentUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Local payment storage given to the module together with the network service.
   */
  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<PaymentNetworkService> paymentNetworkServiceProvider;

  public UseCaseModule_GetDeletePaymentUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.paymentNetworkServiceProvider = paymentNetworkServiceProvider;
  }

  @Override
  public DeletePaymentUseCase get() {
    // Lookups run as current user, local data source, network service; a second get() repeats them
    // and calls the module again.
    return getDeletePaymentUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentLocalDataSourceProvider.get(), paymentNetworkServiceProvider.get());
  }

  public static UseCaseModule_GetDeletePaymentUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    // Delegates to the constructor; a null provider is not caught until get() dereferences it.
    return new UseCaseModule_GetDeletePaymentUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentLocalDataSourceProvider, paymentNetworkServiceProvider);
  }

  public static DeletePaymentUseCase getDeletePaymentUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentLocalDataSource paymentLocalDataSource,
      PaymentNetworkService paymentNetworkService) {
    // A null from the module turns into NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.getDeletePaymentUseCase(requireCurrentUserUseCase, paymentLocalDataSource, paymentNetworkService));
  }
}
