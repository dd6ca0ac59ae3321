/*
 * Produces an EditEmailViewModelFactory from the SettingsDi module, supplying the current-user use
 * case, the email update use case and the dispatchers. The providers are held untouched until
 * get(). get() resolves all three and passes them, with the module, to the static
 * editEmailViewModelFactory helper. That helper invokes the module method and throws
 * NullPointerException if it returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.settings.presentation.email.EditEmailViewModelFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_EditEmailViewModelFactoryFactory implements Factory<EditEmailViewModelFactory> {
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UpdateUserEmailUseCase> updateUserEmailUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public SettingsDi_EditEmailViewModelFactoryFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserEmailUseCase> updateUserEmailUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.updateUserEmailUseCaseProvider = updateUserEmailUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public EditEmailViewModelFactory get() {
    // Resolves requireCurrentUserUseCase, then updateUserEmailUseCase, then dispatchers on every
    // call, and keeps no value between calls.
    return editEmailViewModelFactory(module, requireCurrentUserUseCaseProvider.get(), updateUserEmailUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static SettingsDi_EditEmailViewModelFactoryFactory create(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserEmailUseCase> updateUserEmailUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_EditEmailViewModelFactoryFactory(module, requireCurrentUserUseCaseProvider, updateUserEmailUseCaseProvider, dispatchersProvider);
  }

  /**
   * Usable without providers. The three values reach the module unchanged and in the same order.
   */
  public static EditEmailViewModelFactory editEmailViewModelFactory(SettingsDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      UpdateUserEmailUseCase updateUserEmailUseCase, DispatcherProvider dispatchers) {
    // A null from the module fails here, so callers of get() receive either a value or an
    // exception.
    return Preconditions.checkNotNullFromProvides(instance.editEmailViewModelFactory(requireCurrentUserUseCase, updateUserEmailUseCase, dispatchers));
  }
}
