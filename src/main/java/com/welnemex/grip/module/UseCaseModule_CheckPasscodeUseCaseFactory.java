/*
 * Supplies a CheckPasscodeUseCase by passing the resolved current-user use case to the module's
 * checkPasscodeUseCase method. get() resolves the single Provider each time, and the static helper
 * rejects a null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.usecase.CheckPasscodeUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_CheckPasscodeUseCaseFactory implements Factory<CheckPasscodeUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public UseCaseModule_CheckPasscodeUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public CheckPasscodeUseCase get() {
    // The current-user Provider is resolved on every call, and the module method runs again each
    // time.
    return checkPasscodeUseCase(module, requireCurrentUserUseCaseProvider.get());
  }

  public static UseCaseModule_CheckPasscodeUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new UseCaseModule_CheckPasscodeUseCaseFactory(module, requireCurrentUserUseCaseProvider);
  }

  public static CheckPasscodeUseCase checkPasscodeUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // A null from the module causes a NullPointerException, so this factory never returns null.
    return Preconditions.checkNotNullFromProvides(instance.checkPasscodeUseCase(requireCurrentUserUseCase));
  }
}
