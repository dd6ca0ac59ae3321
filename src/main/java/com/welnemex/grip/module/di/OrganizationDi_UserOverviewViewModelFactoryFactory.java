/*
 * Produces a UserOverviewViewModelFactory by handing an ObserveOrganizationSummaryUseCase and a
 * DispatcherProvider to the OrganizationDi module. The use case type it takes is the one
 * OrganizationDi_ObserveOrganizationSummaryUseCaseFactory supplies. get() resolves both providers
 * in argument order and delegates to the static userOverviewViewModelFactory, which calls the
 * module and turns a null result into a NullPointerException.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory;
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrganizationDi_UserOverviewViewModelFactoryFactory implements Factory<UserOverviewViewModelFactory> {
  private final OrganizationDi module;

  private final Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public OrganizationDi_UserOverviewViewModelFactoryFactory(OrganizationDi module,
      Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeOrganizationSummaryUseCaseProvider = observeOrganizationSummaryUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UserOverviewViewModelFactory get() {
    // The use case is resolved first and the dispatchers second, and both are resolved before the
    // module runs. If the dispatcher provider throws, the use case (and the data source behind it)
    // has already been built and is then dropped.
    return userOverviewViewModelFactory(module, observeOrganizationSummaryUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static OrganizationDi_UserOverviewViewModelFactoryFactory create(OrganizationDi module,
      Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new OrganizationDi_UserOverviewViewModelFactoryFactory(module, observeOrganizationSummaryUseCaseProvider, dispatchersProvider);
  }

  public static UserOverviewViewModelFactory userOverviewViewModelFactory(OrganizationDi module,
      ObserveOrganizationSummaryUseCase observeOrganizationSummaryUseCase,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(module.userOverviewViewModelFactory(observeOrganizationSummaryUseCase, dispatcherProvider));
  }
}
