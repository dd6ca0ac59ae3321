/*
 * Supplies SyncAchEntitlementsUseCase by resolving a RequireCurrentUserUseCase, an
 * AchEntitlementsLocalDataSource and an AchNetworkService and passing them to AchDi's
 * syncAchEntitlementsUseCase. This is the only factory in the ACH set shown here that draws on a
 * local data source as well as the network service. get resolves, the static method calls the
 * module and rejects a null result, and no instance is retained between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource;
import com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_SyncAchEntitlementsUseCaseFactory implements Factory<SyncAchEntitlementsUseCase> {
  private final AchDi module;

  private final javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Provider of the local entitlements store; its get is called once per get of this factory.
   */
  private final javax.inject.Provider<AchEntitlementsLocalDataSource> achEntitlementsLocalDataSourceProvider;

  private final javax.inject.Provider<AchNetworkService> achNetworkServiceProvider;

  public AchDi_SyncAchEntitlementsUseCaseFactory(AchDi module,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      javax.inject.Provider<AchEntitlementsLocalDataSource> achEntitlementsLocalDataSourceProvider,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.achEntitlementsLocalDataSourceProvider = achEntitlementsLocalDataSourceProvider;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
  }

  @Override
  public SyncAchEntitlementsUseCase get() {
    // Current user comes first here, then the local data source, then the network service, unlike
    // the other ACH factories, which pass the network service first.
    return syncAchEntitlementsUseCase(module, requireCurrentUserUseCaseProvider.get(), achEntitlementsLocalDataSourceProvider.get(), achNetworkServiceProvider.get());
  }

  public static AchDi_SyncAchEntitlementsUseCaseFactory create(AchDi module,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      javax.inject.Provider<AchEntitlementsLocalDataSource> achEntitlementsLocalDataSourceProvider,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider) {
    return new AchDi_SyncAchEntitlementsUseCaseFactory(module, requireCurrentUserUseCaseProvider, achEntitlementsLocalDataSourceProvider, achNetworkServiceProvider);
  }

  /**
   * The network service arrives under the parameter name networkService, though the field that
   * supplies it is achNetworkServiceProvider.
   */
  public static SyncAchEntitlementsUseCase syncAchEntitlementsUseCase(AchDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AchEntitlementsLocalDataSource achEntitlementsLocalDataSource,
      AchNetworkService networkService) {
    // Passes a non-null use case through unchanged and throws NullPointerException if the module
    // returned null.
    return Preconditions.checkNotNullFromProvides(instance.syncAchEntitlementsUseCase(requireCurrentUserUseCase, achEntitlementsLocalDataSource, networkService));
  }
}
