/*
 * Supplies a PluginCardActionViewModelFactory by passing an institution-link URL use case and a
 * DispatcherProvider to DashboardDi.pluginCardActionViewModelFactory. The providers are stored at
 * construction and read only when get() runs, so the dependencies are resolved lazily, once per
 * get() call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_PluginCardActionViewModelFactoryFactory implements Factory<PluginCardActionViewModelFactory> {
  private final DashboardDi module;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  /**
   * Holds a Provider of DispatcherProvider. Its value feeds the dispatchers parameter of the
   * module method.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public DashboardDi_PluginCardActionViewModelFactoryFactory(DashboardDi module,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PluginCardActionViewModelFactory get() {
    // The URL use case provider is asked first, then the dispatcher provider, which matches the
    // module method's parameter order.
    return pluginCardActionViewModelFactory(module, getInstitutionLinkUrlUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static DashboardDi_PluginCardActionViewModelFactoryFactory create(DashboardDi module,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new DashboardDi_PluginCardActionViewModelFactoryFactory(module, getInstitutionLinkUrlUseCaseProvider, dispatchersProvider);
  }

  public static PluginCardActionViewModelFactory pluginCardActionViewModelFactory(
      DashboardDi instance, GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      DispatcherProvider dispatchers) {
    // A null from the module method ends in NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.pluginCardActionViewModelFactory(getInstitutionLinkUrlUseCase, dispatchers));
  }
}
