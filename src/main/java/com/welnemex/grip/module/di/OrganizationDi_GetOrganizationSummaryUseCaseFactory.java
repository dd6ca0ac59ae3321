/*
 * Builds a SyncOrganizationSummaryUseCase by passing three inputs to the OrganizationDi module: a
 * network service, a local summary data source and a current-user use case. The constructor and
 * create() only store the module and the providers, and nothing is resolved until get() runs.
 * get() pulls one value from each provider and hands them to the static
 * getOrganizationSummaryUseCase. That static method calls the module and checks the result for
 * null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.organization.network.OrganizationNetworkService;
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource;
import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrganizationDi_GetOrganizationSummaryUseCaseFactory implements Factory<SyncOrganizationSummaryUseCase> {
  private final OrganizationDi module;

  private final Provider<OrganizationNetworkService> networkServiceProvider;

  private final Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public OrganizationDi_GetOrganizationSummaryUseCaseFactory(OrganizationDi module,
      Provider<OrganizationNetworkService> networkServiceProvider,
      Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.networkServiceProvider = networkServiceProvider;
    this.organizationSummaryLocalDataSourceProvider = organizationSummaryLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public SyncOrganizationSummaryUseCase get() {
    // Java evaluates the three provider calls left to right, so if the network provider throws,
    // the other two providers are never asked and the module is never reached. Nothing is cached
    // here, so each call goes to the module again.
    return getOrganizationSummaryUseCase(module, networkServiceProvider.get(), organizationSummaryLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static OrganizationDi_GetOrganizationSummaryUseCaseFactory create(OrganizationDi module,
      Provider<OrganizationNetworkService> networkServiceProvider,
      Provider<OrganizationSummaryLocalDataSource> organizationSummaryLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new OrganizationDi_GetOrganizationSummaryUseCaseFactory(module, networkServiceProvider, organizationSummaryLocalDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static SyncOrganizationSummaryUseCase getOrganizationSummaryUseCase(OrganizationDi module,
      OrganizationNetworkService networkService,
      OrganizationSummaryLocalDataSource organizationSummaryLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // The arguments are positional and follow the order of the module method's parameters.
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // use case never reaches callers.
    return Preconditions.checkNotNullFromProvides(module.getOrganizationSummaryUseCase(networkService, organizationSummaryLocalDataSource, requireCurrentUserUseCase));
  }
}
