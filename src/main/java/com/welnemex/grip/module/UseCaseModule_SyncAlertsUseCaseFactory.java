/*
 * Supplies a SyncAlertsUseCase by passing an alert network service, an alert local data source and
 * the current-user check to UseCaseModule.syncAlertsUseCase. get() resolves the three providers
 * and goes through the static helper, which rejects a null result. Unlike the transfer factories,
 * no error handler or dispatcher is injected. Each get() rebuilds through the module method.
 */
package com.welnemex.grip.module;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.persistence.AlertLocalDataSource;
import com.welnemex.android.alert.usecase.SyncAlertsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncAlertsUseCaseFactory implements Factory<SyncAlertsUseCase> {
  private final UseCaseModule module;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  private final Provider<AlertLocalDataSource> alertLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public UseCaseModule_SyncAlertsUseCaseFactory(UseCaseModule module,
      Provider<AlertNetworkService> alertNetworkServiceProvider,
      Provider<AlertLocalDataSource> alertLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
    this.alertLocalDataSourceProvider = alertLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public SyncAlertsUseCase get() {
    // Argument order is network service, local data source, then current user, matching
    // syncAlertsUseCase's parameter list rather than field order habits elsewhere.
    return syncAlertsUseCase(module, alertNetworkServiceProvider.get(), alertLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static UseCaseModule_SyncAlertsUseCaseFactory create(UseCaseModule module,
      Provider<AlertNetworkService> alertNetworkServiceProvider,
      Provider<AlertLocalDataSource> alertLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    // Static counterpart to the constructor; providers are not called here.
    return new UseCaseModule_SyncAlertsUseCaseFactory(module, alertNetworkServiceProvider, alertLocalDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static SyncAlertsUseCase syncAlertsUseCase(UseCaseModule instance,
      AlertNetworkService alertNetworkService, AlertLocalDataSource alertLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.syncAlertsUseCase(alertNetworkService, alertLocalDataSource, requireCurrentUserUseCase));
  }
}
