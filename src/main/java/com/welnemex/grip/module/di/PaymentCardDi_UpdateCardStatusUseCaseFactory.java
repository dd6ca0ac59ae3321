/*
 * Builds an UpdateCardStatusUseCase from four inputs: a current-user use case, a
 * PaymentCardLocalDataSource, a PaymentCardStatusRepository and a PaymentCardNetworkService. The
 * repository and network service types are the ones this package's status-repository and
 * network-service factories supply. get() resolves the four providers in that order and passes the
 * values to the static updateCardStatusUseCase. That method calls the PaymentCardDi module and
 * rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository;
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentCardDi_UpdateCardStatusUseCaseFactory implements Factory<UpdateCardStatusUseCase> {
  private final PaymentCardDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  private final Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider;

  private final Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider;

  public PaymentCardDi_UpdateCardStatusUseCaseFactory(PaymentCardDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.paymentCardStatusRepositoryProvider = paymentCardStatusRepositoryProvider;
    this.paymentCardNetworkServiceProvider = paymentCardNetworkServiceProvider;
  }

  @Override
  public UpdateCardStatusUseCase get() {
    // Example of the order: the user provider is asked first, then the local data source, then the
    // status repository, then the network service. If the repository provider throws, the network
    // service provider is never called and no use case is built.
    return updateCardStatusUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentCardLocalDataSourceProvider.get(), paymentCardStatusRepositoryProvider.get(), paymentCardNetworkServiceProvider.get());
  }

  public static PaymentCardDi_UpdateCardStatusUseCaseFactory create(PaymentCardDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<PaymentCardStatusRepository> paymentCardStatusRepositoryProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider) {
    return new PaymentCardDi_UpdateCardStatusUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentCardLocalDataSourceProvider, paymentCardStatusRepositoryProvider, paymentCardNetworkServiceProvider);
  }

  public static UpdateCardStatusUseCase updateCardStatusUseCase(PaymentCardDi module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentCardLocalDataSource paymentCardLocalDataSource,
      PaymentCardStatusRepository paymentCardStatusRepository,
      PaymentCardNetworkService paymentCardNetworkService) {
    // The four values must line up with the module method's parameters in this order. Each has a
    // distinct type, so swapping two would not compile.
    return Preconditions.checkNotNullFromProvides(module.updateCardStatusUseCase(requireCurrentUserUseCase, paymentCardLocalDataSource, paymentCardStatusRepository, paymentCardNetworkService));
  }
}
