/*
 * Assembles an ObserveUserDashboardConfigurationUseCase from four dependencies: the local
 * dashboard card data source, the primary institution use case, a tablet flag and the account
 * threshold use case. get() resolves each one from its provider and passes them, with the stored
 * DashboardDi module, to the static provision method. That method calls the module and checks the
 * result for null. The static create() only wraps the constructor, so both entry points produce
 * the same wiring.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource;
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObserveUserDashboardConfigurationUseCaseFactory implements Factory<ObserveUserDashboardConfigurationUseCase> {
  private final DashboardDi module;

  private final Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * Supplies a boxed Boolean, which get() unboxes into the boolean parameter. If this provider
   * returns null, a NullPointerException is thrown before the module method runs.
   */
  private final Provider<Boolean> isTabletProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  public DashboardDi_ObserveUserDashboardConfigurationUseCaseFactory(DashboardDi module,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<Boolean> isTabletProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider) {
    this.module = module;
    this.dashboardCardLocalDataSourceProvider = dashboardCardLocalDataSourceProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.isTabletProvider = isTabletProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
  }

  @Override
  public ObserveUserDashboardConfigurationUseCase get() {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order. Every call repeats all four lookups, because this class does no caching.
    return observeUserDashboardConfigurationUseCase(module, dashboardCardLocalDataSourceProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), isTabletProvider.get(), isUserOverAccountThresholdUseCaseProvider.get());
  }

  public static DashboardDi_ObserveUserDashboardConfigurationUseCaseFactory create(
      DashboardDi module,
      Provider<DashboardCardLocalDataSource> dashboardCardLocalDataSourceProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<Boolean> isTabletProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider) {
    return new DashboardDi_ObserveUserDashboardConfigurationUseCaseFactory(module, dashboardCardLocalDataSourceProvider, observePrimaryInstitutionUseCaseProvider, isTabletProvider, isUserOverAccountThresholdUseCaseProvider);
  }

  /**
   * Takes a primitive boolean, so direct callers pass the tablet flag already unboxed.
   */
  public static ObserveUserDashboardConfigurationUseCase observeUserDashboardConfigurationUseCase(
      DashboardDi instance, DashboardCardLocalDataSource dashboardCardLocalDataSource,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase, boolean isTablet,
      IsUserOverAccountThresholdUseCase isUserOverAccountThreshold) {
    // Throws NullPointerException if the module hands back null. Otherwise the module's object is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.observeUserDashboardConfigurationUseCase(dashboardCardLocalDataSource, observePrimaryInstitutionUseCase, isTablet, isUserOverAccountThreshold));
  }
}
