/*
 * Produces an ObserveAvailableDashboardCardsUseCase by resolving a DashboardCardLocalDataSource
 * and an IsUserOverAccountThresholdUseCase from their providers, in that order, and passing them
 * to the DashboardDi module. The static observeAvailableDashboardCardsUseCase method makes the
 * module call and refuses a null result. get() is the only method here that calls the providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource;
import com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObserveAvailableDashboardCardsUseCaseFactory implements Factory<ObserveAvailableDashboardCardsUseCase> {
  private final DashboardDi module;

  private final Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  public DashboardDi_ObserveAvailableDashboardCardsUseCaseFactory(DashboardDi module,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider) {
    this.module = module;
    this.dashboardCardLocalDataSourceProvider = dashboardCardLocalDataSourceProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
  }

  @Override
  public ObserveAvailableDashboardCardsUseCase get() {
    // Each call resolves both providers anew and calls the module again; nothing is cached on this
    // object.
    return observeAvailableDashboardCardsUseCase(module, dashboardCardLocalDataSourceProvider.get(), isUserOverAccountThresholdUseCaseProvider.get());
  }

  public static DashboardDi_ObserveAvailableDashboardCardsUseCaseFactory create(DashboardDi module,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider) {
    return new DashboardDi_ObserveAvailableDashboardCardsUseCaseFactory(module, dashboardCardLocalDataSourceProvider, isUserOverAccountThresholdUseCaseProvider);
  }

  public static ObserveAvailableDashboardCardsUseCase observeAvailableDashboardCardsUseCase(
      DashboardDi instance,
      DashboardCardLocalDataSource dashboardCardLocalDataSource,
      IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase) {
    // A null from the module raises NullPointerException through checkNotNullFromProvides instead
    // of being returned.
    return Preconditions.checkNotNullFromProvides(instance.observeAvailableDashboardCardsUseCase(dashboardCardLocalDataSource, isUserOverAccountThresholdUseCase));
  }
}
