/*
 * Supplies a BillPaySignInUseCase to Dagger by resolving a CreateAccountUseCase from its provider
 * on each get() and passing it to UseCaseModule.provideBillPaySignInUseCase, which must not return
 * null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.usecase.CreateAccountUseCase;
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideBillPaySignInUseCaseFactory implements Factory<BillPaySignInUseCase> {
  private final UseCaseModule module;

  private final Provider<CreateAccountUseCase> createAccountUseCaseProvider;

  /**
   * Stores the provider only, so building this factory does not create a CreateAccountUseCase.
   */
  public UseCaseModule_ProvideBillPaySignInUseCaseFactory(UseCaseModule module,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {
    this.module = module;
    this.createAccountUseCaseProvider = createAccountUseCaseProvider;
  }

  @Override
  public BillPaySignInUseCase get() {
    // The account use case is requested at call time, so every get() receives whatever its
    // provider returns at that moment.
    return provideBillPaySignInUseCase(module, createAccountUseCaseProvider.get());
  }

  public static UseCaseModule_ProvideBillPaySignInUseCaseFactory create(UseCaseModule module,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {
    return new UseCaseModule_ProvideBillPaySignInUseCaseFactory(module, createAccountUseCaseProvider);
  }

  public static BillPaySignInUseCase provideBillPaySignInUseCase(UseCaseModule module,
      CreateAccountUseCase createAccountUseCase) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideBillPaySignInUseCase(createAccountUseCase));
  }
}
