/*
 * Supplies a FetchCardsUseCase to Dagger by passing the current-user use case, the payment card
 * network service, the payment card local data source and a travel notice local data source to
 * UseCaseModule.provideFetchCardsUseCase. The module and the providers are stored once, at
 * construction. Each get() resolves all four providers in argument order and passes the results
 * through the static provideFetchCardsUseCase, which rejects a null result. Nothing is cached
 * here, so repeated get() calls may return different instances unless the module or the providers
 * reuse one.
 */
package com.welnemex.grip.module;

import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase;
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideFetchCardsUseCaseFactory implements Factory<FetchCardsUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  /**
   * The travel notice source comes from a separate package from the card sources, yet it is passed
   * as the fourth argument, so the module method's parameter order must keep it last.
   */
  private final Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider;

  /**
   * Only stores the providers; none is invoked until get().
   */
  public UseCaseModule_ProvideFetchCardsUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentCardNetworkServiceProvider = paymentCardNetworkServiceProvider;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.travelNoticeLocalDataSourceProvider = travelNoticeLocalDataSourceProvider;
  }

  @Override
  public FetchCardsUseCase get() {
    // Each call asks every provider again, in the order user, network, card store, travel notice;
    // if one throws, the later providers are not reached.
    return provideFetchCardsUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentCardNetworkServiceProvider.get(), paymentCardLocalDataSourceProvider.get(), travelNoticeLocalDataSourceProvider.get());
  }

  public static UseCaseModule_ProvideFetchCardsUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider) {
    return new UseCaseModule_ProvideFetchCardsUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, travelNoticeLocalDataSourceProvider);
  }

  /**
   * Lets callers that already hold the four instances build the use case directly, with the same
   * null check that get() uses.
   */
  public static FetchCardsUseCase provideFetchCardsUseCase(UseCaseModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentCardNetworkService networkService,
      PaymentCardLocalDataSource localDataSource,
      TravelNoticeLocalDataSource travelNoticeLocalDataSource) {
    // Throws a NullPointerException if the module method returns null, so injection sites never
    // receive null.
    return Preconditions.checkNotNullFromProvides(module.provideFetchCardsUseCase(requireCurrentUserUseCase, networkService, localDataSource, travelNoticeLocalDataSource));
  }
}
