/*
 * Wires a SyncDashboardUseCase from the dashboard API, the local card data source, the
 * current-user and primary-institution requirement use cases, and the default API error handler.
 * The constructor captures five providers plus the DashboardDi module. get() resolves all five and
 * forwards them to the static syncDashboardUseCase method, which calls the module and rejects a
 * null result. The providers are read in get() and not in the constructor, so building this
 * factory triggers no dependency lookups.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.network.DashboardApi;
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource;
import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase;
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_SyncDashboardUseCaseFactory implements Factory<SyncDashboardUseCase> {
  private final DashboardDi module;

  /**
   * Provider for the DashboardApi, passed as the first dependency argument after the module
   * itself.
   */
  private final Provider<DashboardApi> apiProvider;

  private final Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public DashboardDi_SyncDashboardUseCaseFactory(DashboardDi module,
      Provider<DashboardApi> apiProvider,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.dashboardCardLocalDataSourceProvider = dashboardCardLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.requirePrimaryInstitutionUseCaseProvider = requirePrimaryInstitutionUseCaseProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncDashboardUseCase get() {
    // Every call resolves all five providers in argument order and calls the module again. Whether
    // the returned objects are shared depends on the providers' scopes, not on this class.
    return syncDashboardUseCase(module, apiProvider.get(), dashboardCardLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static DashboardDi_SyncDashboardUseCaseFactory create(DashboardDi module,
      Provider<DashboardApi> apiProvider,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Gives the same result as calling the constructor directly. The static form lets wiring code
    // build the factory without naming the constructor.
    return new DashboardDi_SyncDashboardUseCaseFactory(module, apiProvider, dashboardCardLocalDataSourceProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncDashboardUseCase syncDashboardUseCase(DashboardDi instance, DashboardApi api,
      DashboardCardLocalDataSource dashboardCardLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      RequirePrimaryInstitutionUseCase requirePrimaryInstitutionUseCase,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // The module method receives exactly the five resolved values, and a null return throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.syncDashboardUseCase(api, dashboardCardLocalDataSource, requireCurrentUserUseCase, requirePrimaryInstitutionUseCase, defaultApiErrorHandler));
  }
}
