/*
 * Produces an UpdateUserDashboardConfigurationUseCase for Dagger from the dashboard API, the local
 * card data source, the current-user requirement use case and the default API error handler. These
 * are the sync factory's dependencies without the primary-institution use case. get() resolves the
 * four providers and routes them through the static provision method, which delegates to
 * DashboardDi and refuses a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.network.DashboardApi;
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource;
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_UpdateUserDashboardConfigurationUseCaseFactory implements Factory<UpdateUserDashboardConfigurationUseCase> {
  /**
   * The DashboardDi instance whose updateUserDashboardConfigurationUseCase method builds the
   * object. This class only supplies its arguments.
   */
  private final DashboardDi module;

  private final Provider<DashboardApi> apiProvider;

  private final Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public DashboardDi_UpdateUserDashboardConfigurationUseCaseFactory(DashboardDi module,
      Provider<DashboardApi> apiProvider,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.dashboardCardLocalDataSourceProvider = dashboardCardLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public UpdateUserDashboardConfigurationUseCase get() {
    // Each call performs four provider lookups, left to right, followed by one call into the
    // module. No instance is kept between calls.
    return updateUserDashboardConfigurationUseCase(module, apiProvider.get(), dashboardCardLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static DashboardDi_UpdateUserDashboardConfigurationUseCaseFactory create(DashboardDi module,
      Provider<DashboardApi> apiProvider,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Static entry point that only forwards the module and the four providers to the constructor,
    // so no lookups happen yet.
    return new DashboardDi_UpdateUserDashboardConfigurationUseCaseFactory(module, apiProvider, dashboardCardLocalDataSourceProvider, requireCurrentUserUseCaseProvider, defaultApiErrorHandlerProvider);
  }

  public static UpdateUserDashboardConfigurationUseCase updateUserDashboardConfigurationUseCase(
      DashboardDi instance, DashboardApi api,
      DashboardCardLocalDataSource dashboardCardLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // Wraps the module call in checkNotNullFromProvides, so a null use case surfaces as
    // NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(instance.updateUserDashboardConfigurationUseCase(api, dashboardCardLocalDataSource, requireCurrentUserUseCase, defaultApiErrorHandler));
  }
}
