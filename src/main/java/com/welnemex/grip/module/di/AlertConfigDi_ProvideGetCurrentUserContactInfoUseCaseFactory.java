/*
 * Supplies a GetCurrentUserContactInfoUseCase through Dagger's Factory interface by handing the
 * current-user use case to the AlertConfigDi module. The instance keeps the module and one
 * provider. Each get() pulls a value from that provider and delegates to the static provide
 * method, which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertConfigDi_ProvideGetCurrentUserContactInfoUseCaseFactory implements Factory<GetCurrentUserContactInfoUseCase> {
  private final AlertConfigDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AlertConfigDi_ProvideGetCurrentUserContactInfoUseCaseFactory(AlertConfigDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public GetCurrentUserContactInfoUseCase get() {
    // Nothing is cached here: each call asks the provider again and runs the module method again,
    // so two calls may yield two different objects.
    return provideGetCurrentUserContactInfoUseCase(module, requireCurrentUserUseCaseProvider.get());
  }

  public static AlertConfigDi_ProvideGetCurrentUserContactInfoUseCaseFactory create(
      AlertConfigDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AlertConfigDi_ProvideGetCurrentUserContactInfoUseCaseFactory(module, requireCurrentUserUseCaseProvider);
  }

  public static GetCurrentUserContactInfoUseCase provideGetCurrentUserContactInfoUseCase(
      AlertConfigDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGetCurrentUserContactInfoUseCase(requireCurrentUserUseCase));
  }
}
