/*
 * Supplies a VerifyPasscodeUseCase to Dagger by passing the current-user use case, the user-auth
 * repository and a DispatcherProvider to the AuthDi module's verifyPasscodeUseCase method. The
 * factory keeps the module and three providers. get() resolves all three on every call, in that
 * order, and delegates to the static method, which may also be called with instances already in
 * hand. A null from the module is rejected with an exception rather than injected.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase;
import com.welnemex.android.persistence.UserAuthRepository;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthDi_VerifyPasscodeUseCaseFactory implements Factory<VerifyPasscodeUseCase> {
  private final AuthDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserAuthRepository> userAuthRepositoryProvider;

  /**
   * Despite its name, this field is a Provider that wraps a DispatcherProvider; get() calls its
   * get() to obtain the DispatcherProvider instance.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public AuthDi_VerifyPasscodeUseCaseFactory(AuthDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserAuthRepository> userAuthRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userAuthRepositoryProvider = userAuthRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public VerifyPasscodeUseCase get() {
    // The order of the three lookups follows the module method's parameters, and each call repeats
    // them along with the module call.
    return verifyPasscodeUseCase(module, requireCurrentUserUseCaseProvider.get(), userAuthRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static AuthDi_VerifyPasscodeUseCaseFactory create(AuthDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserAuthRepository> userAuthRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new AuthDi_VerifyPasscodeUseCaseFactory(module, requireCurrentUserUseCaseProvider, userAuthRepositoryProvider, dispatcherProvider);
  }

  public static VerifyPasscodeUseCase verifyPasscodeUseCase(AuthDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      UserAuthRepository userAuthRepository, DispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws a NullPointerException if verifyPasscodeUseCase returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.verifyPasscodeUseCase(requireCurrentUserUseCase, userAuthRepository, dispatcherProvider));
  }
}
