/*
 * Builds AddInstitutionSearchViewModel.Factory values from an InstitutionSearchUseCase and a
 * DispatcherProvider by delegating to the InstitutionDi module's
 * addInstitutionSearchViewModelFactory method. The get method resolves both providers on every
 * call and passes the instances to the static method, which calls the module and rejects a null
 * result. The create method and the constructor take the same arguments.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel;
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionDi_AddInstitutionSearchViewModelFactoryFactory implements Factory<AddInstitutionSearchViewModel.Factory> {
  private final InstitutionDi module;

  /**
   * Resolved on each get call, so how many use case instances there are depends on how this
   * provider is scoped.
   */
  private final Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public InstitutionDi_AddInstitutionSearchViewModelFactoryFactory(InstitutionDi module,
      Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.institutionSearchUseCaseProvider = institutionSearchUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AddInstitutionSearchViewModel.Factory get() {
    // The dependencies are resolved in argument order, search use case first and dispatcher
    // second, before the module method runs.
    return addInstitutionSearchViewModelFactory(module, institutionSearchUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static InstitutionDi_AddInstitutionSearchViewModelFactoryFactory create(
      InstitutionDi module,
      Provider<InstitutionSearchUseCase> institutionSearchUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new InstitutionDi_AddInstitutionSearchViewModelFactoryFactory(module, institutionSearchUseCaseProvider, dispatcherProvider);
  }

  public static AddInstitutionSearchViewModel.Factory addInstitutionSearchViewModelFactory(
      InstitutionDi module, InstitutionSearchUseCase institutionSearchUseCase,
      DispatcherProvider dispatcherProvider) {
    // Fails with NullPointerException if the module returns null, so the result of get is never
    // null.
    return Preconditions.checkNotNullFromProvides(module.addInstitutionSearchViewModelFactory(institutionSearchUseCase, dispatcherProvider));
  }
}
