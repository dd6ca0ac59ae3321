/*
 * Builds an ObservePluginFrameworkCardViewStateUseCase for Dagger by taking a
 * GetInstitutionLinkUrlUseCase from its provider and handing it to
 * DashboardDi.observePluginFrameworkCardViewStateUseCase. The instance get() path ends in the same
 * static method that the class also exposes for direct use, and that method rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.usecase.ObservePluginFrameworkCardViewStateUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObservePluginFrameworkCardViewStateUseCaseFactory implements Factory<ObservePluginFrameworkCardViewStateUseCase> {
  private final DashboardDi module;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  public DashboardDi_ObservePluginFrameworkCardViewStateUseCaseFactory(DashboardDi module,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider) {
    this.module = module;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
  }

  @Override
  public ObservePluginFrameworkCardViewStateUseCase get() {
    // Each call asks the provider again and runs the module method again. This class caches
    // nothing, so whether instances are shared depends on how the provider is scoped.
    return observePluginFrameworkCardViewStateUseCase(module, getInstitutionLinkUrlUseCaseProvider.get());
  }

  public static DashboardDi_ObservePluginFrameworkCardViewStateUseCaseFactory create(
      DashboardDi module,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider) {
    return new DashboardDi_ObservePluginFrameworkCardViewStateUseCaseFactory(module, getInstitutionLinkUrlUseCaseProvider);
  }

  public static ObservePluginFrameworkCardViewStateUseCase observePluginFrameworkCardViewStateUseCase(
      DashboardDi instance, GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.observePluginFrameworkCardViewStateUseCase(getInstitutionLinkUrlUseCase));
  }
}
