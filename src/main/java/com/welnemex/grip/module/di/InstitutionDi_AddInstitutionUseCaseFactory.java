/*
 * Builds an AddInstitutionUseCase by passing a CreateAccountUseCase to the InstitutionDi module's
 * addInstitutionUseCase method. The get method resolves the single provider, and the static method
 * calls the module and fails on a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.CreateAccountUseCase;
import com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InstitutionDi_AddInstitutionUseCaseFactory implements Factory<AddInstitutionUseCase> {
  private final InstitutionDi module;

  private final Provider<CreateAccountUseCase> createAccountUseCaseProvider;

  public InstitutionDi_AddInstitutionUseCaseFactory(InstitutionDi module,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {
    this.module = module;
    this.createAccountUseCaseProvider = createAccountUseCaseProvider;
  }

  @Override
  public AddInstitutionUseCase get() {
    // The account use case is fetched from its provider on every call, and a new module call
    // follows each time.
    return addInstitutionUseCase(module, createAccountUseCaseProvider.get());
  }

  public static InstitutionDi_AddInstitutionUseCaseFactory create(InstitutionDi module,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {
    return new InstitutionDi_AddInstitutionUseCaseFactory(module, createAccountUseCaseProvider);
  }

  public static AddInstitutionUseCase addInstitutionUseCase(InstitutionDi module,
      CreateAccountUseCase createAccountUseCase) {
    // A null return from the module becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(module.addInstitutionUseCase(createAccountUseCase));
  }
}
