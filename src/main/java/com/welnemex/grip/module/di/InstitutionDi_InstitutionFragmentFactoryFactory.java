/*
 * Builds an InstitutionFragmentFactory by handing the InstitutionDi module three providers: one
 * each for the search, credentials and flow view-model factories. Unlike sibling factories, get
 * does not resolve these providers. It passes them through as they are, so the view-model
 * factories are obtained only when the fragment factory itself asks for them, and possibly many
 * times. The static method performs the module call and turns a null result into
 * NullPointerException.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.navigation.InstitutionFragmentFactory;
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel;
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel;
import com.welnemex.android.institution.presentation.AddInstitutionSearchViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionDi_InstitutionFragmentFactoryFactory implements Factory<InstitutionFragmentFactory> {
  private final InstitutionDi module;

  private final Provider<AddInstitutionSearchViewModel.Factory> addInstitutionSearchViewModelFactoryProvider;

  /**
   * Supplies AddInstitutionCredentialsViewModel.Factory values; the field stores the provider, not
   * a resolved factory.
   */
  private final Provider<AddInstitutionCredentialsViewModel.Factory> addInstitutionCredentialsViewModelProvider;

  private final Provider<AddInstitutionFlowViewModel.Factory> addInstitutionFlowViewModelFactoryProvider;

  public InstitutionDi_InstitutionFragmentFactoryFactory(InstitutionDi module,
      Provider<AddInstitutionSearchViewModel.Factory> addInstitutionSearchViewModelFactoryProvider,
      Provider<AddInstitutionCredentialsViewModel.Factory> addInstitutionCredentialsViewModelProvider,
      Provider<AddInstitutionFlowViewModel.Factory> addInstitutionFlowViewModelFactoryProvider) {
    this.module = module;
    this.addInstitutionSearchViewModelFactoryProvider = addInstitutionSearchViewModelFactoryProvider;
    this.addInstitutionCredentialsViewModelProvider = addInstitutionCredentialsViewModelProvider;
    this.addInstitutionFlowViewModelFactoryProvider = addInstitutionFlowViewModelFactoryProvider;
  }

  @Override
  public InstitutionFragmentFactory get() {
    // Providers are forwarded rather than resolved here. Building the fragment factory therefore
    // does not build any view-model factory, and each later get on these providers follows that
    // provider's own scoping.
    return institutionFragmentFactory(module, addInstitutionSearchViewModelFactoryProvider, addInstitutionCredentialsViewModelProvider, addInstitutionFlowViewModelFactoryProvider);
  }

  public static InstitutionDi_InstitutionFragmentFactoryFactory create(InstitutionDi module,
      Provider<AddInstitutionSearchViewModel.Factory> addInstitutionSearchViewModelFactoryProvider,
      Provider<AddInstitutionCredentialsViewModel.Factory> addInstitutionCredentialsViewModelProvider,
      Provider<AddInstitutionFlowViewModel.Factory> addInstitutionFlowViewModelFactoryProvider) {
    return new InstitutionDi_InstitutionFragmentFactoryFactory(module, addInstitutionSearchViewModelFactoryProvider, addInstitutionCredentialsViewModelProvider, addInstitutionFlowViewModelFactoryProvider);
  }

  /**
   * Static entry point that needs no instance of this class; it receives the same three providers
   * and passes them to the module in the same order.
   */
  public static InstitutionFragmentFactory institutionFragmentFactory(InstitutionDi module,
      Provider<AddInstitutionSearchViewModel.Factory> addInstitutionSearchViewModelFactoryProvider,
      Provider<AddInstitutionCredentialsViewModel.Factory> addInstitutionCredentialsViewModelProvider,
      Provider<AddInstitutionFlowViewModel.Factory> addInstitutionFlowViewModelFactoryProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.institutionFragmentFactory(addInstitutionSearchViewModelFactoryProvider, addInstitutionCredentialsViewModelProvider, addInstitutionFlowViewModelFactoryProvider));
  }
}
