/*
 * Supplies AvailableAccountAlertsDataSource to a Dagger graph by resolving an
 * AlertConfigApiService and a RequireCurrentUserUseCase and handing both to the AlertConfigDi
 * module's provideAvailableAccountAlertsDataSource. get resolves the providers and the static
 * method calls the module and rejects a null result. The class keeps no result, so every get goes
 * back to the module.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alertconfig.network.AlertConfigApiService;
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertConfigDi_ProvideAvailableAccountAlertsDataSourceFactory implements Factory<AvailableAccountAlertsDataSource> {
  /**
   * Receiver for the module call; a null module would fail only when get runs.
   */
  private final AlertConfigDi module;

  private final Provider<AlertConfigApiService> alertConfigApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AlertConfigDi_ProvideAvailableAccountAlertsDataSourceFactory(AlertConfigDi module,
      Provider<AlertConfigApiService> alertConfigApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.alertConfigApiServiceProvider = alertConfigApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public AvailableAccountAlertsDataSource get() {
    // The API service is resolved before the current-user use case, the order the module method
    // expects.
    return provideAvailableAccountAlertsDataSource(module, alertConfigApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AlertConfigDi_ProvideAvailableAccountAlertsDataSourceFactory create(
      AlertConfigDi module,
      Provider<AlertConfigApiService> alertConfigApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AlertConfigDi_ProvideAvailableAccountAlertsDataSourceFactory(module, alertConfigApiServiceProvider, requireCurrentUserUseCaseProvider);
  }

  public static AvailableAccountAlertsDataSource provideAvailableAccountAlertsDataSource(
      AlertConfigDi instance, AlertConfigApiService alertConfigApiService,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // A null data source from the module is turned into a NullPointerException here instead of
    // reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideAvailableAccountAlertsDataSource(alertConfigApiService, requireCurrentUserUseCase));
  }
}
