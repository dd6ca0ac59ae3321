/*
 * Hands Dagger the AddInstitutionCredentialsViewModel.Factory returned by an InstitutionDi module.
 * The module method takes no dependencies, so get() just forwards to the static helper, which
 * rejects null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstitutionDi_AddInstitutionCredentialsViewModelFactoryFactory implements Factory<AddInstitutionCredentialsViewModel.Factory> {
  /**
   * Only state held; there are no providers because the module method takes no arguments.
   */
  private final InstitutionDi module;

  public InstitutionDi_AddInstitutionCredentialsViewModelFactoryFactory(InstitutionDi module) {
    this.module = module;
  }

  @Override
  public AddInstitutionCredentialsViewModel.Factory get() {
    return addInstitutionCredentialsViewModelFactory(module);
  }

  public static InstitutionDi_AddInstitutionCredentialsViewModelFactoryFactory create(
      InstitutionDi module) {
    return new InstitutionDi_AddInstitutionCredentialsViewModelFactoryFactory(module);
  }

  public static AddInstitutionCredentialsViewModel.Factory addInstitutionCredentialsViewModelFactory(
      InstitutionDi instance) {
    // Throws a NullPointerException if the module's method returns null.
    return Preconditions.checkNotNullFromProvides(instance.addInstitutionCredentialsViewModelFactory());
  }
}
