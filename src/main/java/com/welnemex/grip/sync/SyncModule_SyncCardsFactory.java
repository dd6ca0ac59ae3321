/*
 * Builds SyncCards for Dagger from a SyncStatusModel, the current-user use case, the payment card
 * network service, the payment card local data source and the travel notice local data source.
 * These go to SyncModule.syncCards in that order. No SyncApi or error handler is involved. The
 * provider fields are fixed at construction, and each get() resolves all five again before calling
 * the module.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.paymentcard.network.PaymentCardNetworkService;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.usecase.SyncCards;
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncCardsFactory implements Factory<SyncCards> {
  private final SyncModule module;

  /**
   * Supplies the SyncStatusModel; it is the first argument resolved in get(), so its provider is
   * asked before the user, network and storage dependencies.
   */
  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider;

  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  private final Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider;

  public SyncModule_SyncCardsFactory(SyncModule module,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider) {
    this.module = module;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentCardNetworkServiceProvider = paymentCardNetworkServiceProvider;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.travelNoticeLocalDataSourceProvider = travelNoticeLocalDataSourceProvider;
  }

  @Override
  public SyncCards get() {
    // Nothing here is lazy: every dependency is resolved before syncCards runs. A failure in the
    // travel notice provider, for example, still prevents the module call even though the other
    // four were already created.
    return syncCards(module, syncStatusModelProvider.get(), requireCurrentUserUseCaseProvider.get(), paymentCardNetworkServiceProvider.get(), paymentCardLocalDataSourceProvider.get(), travelNoticeLocalDataSourceProvider.get());
  }

  public static SyncModule_SyncCardsFactory create(SyncModule module,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentCardNetworkService> paymentCardNetworkServiceProvider,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<TravelNoticeLocalDataSource> travelNoticeLocalDataSourceProvider) {
    return new SyncModule_SyncCardsFactory(module, syncStatusModelProvider, requireCurrentUserUseCaseProvider, paymentCardNetworkServiceProvider, paymentCardLocalDataSourceProvider, travelNoticeLocalDataSourceProvider);
  }

  /**
   * Being static, it needs no factory instance. Given resolved objects, it makes the same module
   * call and null check as get() without touching any provider.
   */
  public static SyncCards syncCards(SyncModule instance, SyncStatusModel syncStatusModel,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PaymentCardNetworkService paymentCardNetworkService,
      PaymentCardLocalDataSource paymentCardLocalDataSource,
      TravelNoticeLocalDataSource travelNoticeLocalDataSource) {
    // NullPointerException is raised if the module hands back null; a non-null value is returned
    // unchanged.
    return Preconditions.checkNotNullFromProvides(instance.syncCards(syncStatusModel, requireCurrentUserUseCase, paymentCardNetworkService, paymentCardLocalDataSource, travelNoticeLocalDataSource));
  }
}
