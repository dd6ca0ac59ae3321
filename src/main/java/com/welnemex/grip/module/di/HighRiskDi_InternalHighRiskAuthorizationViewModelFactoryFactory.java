/*
 * Supplies an InternalHighRiskAuthorizationViewModel.Factory to Dagger by calling a HighRiskDi
 * module. The object handed out is itself a view-model factory, which is why the class name ends
 * in FactoryFactory. get() resolves the authorization service, current user, primary institution
 * and dispatcher providers in that order. It then passes them with the module to the static
 * helper, which builds through the module and rejects null. No instance is kept between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel;
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService;
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HighRiskDi_InternalHighRiskAuthorizationViewModelFactoryFactory implements Factory<InternalHighRiskAuthorizationViewModel.Factory> {
  /**
   * HighRiskDi instance that owns the provisioning method; not null-checked here.
   */
  private final HighRiskDi module;

  private final Provider<HighRiskAuthorizationService> highRiskAuthorizationServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<GetPrimaryInstitutionUseCase> getPrimaryInstitutionUseCaseProvider;

  /**
   * Holds a Provider of DispatcherProvider; its resolved value is passed to the module under the
   * parameter name dispatchers.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public HighRiskDi_InternalHighRiskAuthorizationViewModelFactoryFactory(HighRiskDi module,
      Provider<HighRiskAuthorizationService> highRiskAuthorizationServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<GetPrimaryInstitutionUseCase> getPrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.highRiskAuthorizationServiceProvider = highRiskAuthorizationServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.getPrimaryInstitutionUseCaseProvider = getPrimaryInstitutionUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public InternalHighRiskAuthorizationViewModel.Factory get() {
    // Java evaluates these calls left to right, so if one provider throws, the later providers and
    // the module method are skipped.
    return internalHighRiskAuthorizationViewModelFactory(module, highRiskAuthorizationServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), getPrimaryInstitutionUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Convenience mirror of the constructor with the same parameter order.
   */
  public static HighRiskDi_InternalHighRiskAuthorizationViewModelFactoryFactory create(
      HighRiskDi module,
      Provider<HighRiskAuthorizationService> highRiskAuthorizationServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<GetPrimaryInstitutionUseCase> getPrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new HighRiskDi_InternalHighRiskAuthorizationViewModelFactoryFactory(module, highRiskAuthorizationServiceProvider, requireCurrentUserUseCaseProvider, getPrimaryInstitutionUseCaseProvider, dispatchersProvider);
  }

  /**
   * Builds the view-model factory directly from resolved dependencies, bypassing the providers.
   * The four values go to the module unchanged.
   */
  public static InternalHighRiskAuthorizationViewModel.Factory internalHighRiskAuthorizationViewModelFactory(
      HighRiskDi instance, HighRiskAuthorizationService highRiskAuthorizationService,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      GetPrimaryInstitutionUseCase getPrimaryInstitutionUseCase, DispatcherProvider dispatchers) {
    // A null from the module becomes an immediate NullPointerException here instead of a failure
    // later when the view-model factory is used.
    return Preconditions.checkNotNullFromProvides(instance.internalHighRiskAuthorizationViewModelFactory(highRiskAuthorizationService, requireCurrentUserUseCase, getPrimaryInstitutionUseCase, dispatchers));
  }
}
