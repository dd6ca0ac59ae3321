/*
 * Supplies an ObserveOrganizationSummaryUseCase that the OrganizationDi module builds from an
 * OrganizationSummaryLocalDataSource alone, with no network or user input. get() resolves the data
 * source and routes it through the static observeOrganizationSummaryUseCase, which calls the
 * module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource;
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrganizationDi_ObserveOrganizationSummaryUseCaseFactory implements Factory<ObserveOrganizationSummaryUseCase> {
  private final OrganizationDi module;

  private final Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider;

  public OrganizationDi_ObserveOrganizationSummaryUseCaseFactory(OrganizationDi module,
      Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider) {
    this.module = module;
    this.organizationSummaryLocalDataSourceProvider = organizationSummaryLocalDataSourceProvider;
  }

  @Override
  public ObserveOrganizationSummaryUseCase get() {
    // The data source provider and the module are both called on every get(). Any sharing of the
    // data source or the use case therefore depends on what that provider and the module return.
    return observeOrganizationSummaryUseCase(module, organizationSummaryLocalDataSourceProvider.get());
  }

  public static OrganizationDi_ObserveOrganizationSummaryUseCaseFactory create(OrganizationDi module,
      Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider) {
    return new OrganizationDi_ObserveOrganizationSummaryUseCaseFactory(module, organizationSummaryLocalDataSourceProvider);
  }

  public static ObserveOrganizationSummaryUseCase observeOrganizationSummaryUseCase(
      OrganizationDi module, OrganizationSummaryLocalDataSource organizationSummaryLocalDataSource) {
    return Preconditions.checkNotNullFromProvides(module.observeOrganizationSummaryUseCase(organizationSummaryLocalDataSource));
  }
}
