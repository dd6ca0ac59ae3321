/*
 * Builds AddInstitutionFlowViewModel.Factory values by passing an AddInstitutionUseCase and a
 * DispatcherProvider to the InstitutionDi module's addInstitutionFlowViewModelFactory method. The
 * get method resolves both providers each time it runs and hands the results to the static method,
 * which calls the module and checks the result for null. Nothing is cached here, so every get call
 * asks the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase;
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionDi_AddInstitutionFlowViewModelFactoryFactory implements Factory<AddInstitutionFlowViewModel.Factory> {
  /**
   * Module instance that does the actual construction; it is fixed for the life of this factory.
   */
  private final InstitutionDi module;

  private final Provider<AddInstitutionUseCase> addInstitutionUseCaseProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public InstitutionDi_AddInstitutionFlowViewModelFactoryFactory(InstitutionDi module,
      Provider<AddInstitutionUseCase> addInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.addInstitutionUseCaseProvider = addInstitutionUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AddInstitutionFlowViewModel.Factory get() {
    // Java evaluates arguments left to right, so the use case provider is asked before the
    // dispatcher provider on each call.
    return addInstitutionFlowViewModelFactory(module, addInstitutionUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static InstitutionDi_AddInstitutionFlowViewModelFactoryFactory create(InstitutionDi module,
      Provider<AddInstitutionUseCase> addInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new InstitutionDi_AddInstitutionFlowViewModelFactoryFactory(module, addInstitutionUseCaseProvider, dispatcherProvider);
  }

  public static AddInstitutionFlowViewModel.Factory addInstitutionFlowViewModelFactory(
      InstitutionDi module, AddInstitutionUseCase addInstitutionUseCase,
      DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller never receives a null factory.
    return Preconditions.checkNotNullFromProvides(module.addInstitutionFlowViewModelFactory(addInstitutionUseCase, dispatcherProvider));
  }
}
