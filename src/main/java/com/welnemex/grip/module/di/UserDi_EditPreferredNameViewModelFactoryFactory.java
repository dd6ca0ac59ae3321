/*
 * Supplies an EditPreferredNameViewModel.Factory by resolving three providers and passing their
 * values, with the stored UserDi module, to the module's editPreferredNameViewModelFactory method.
 * The constructor and create only keep references. The work happens in get(), which routes through
 * the static provision method; callers holding ready instances can also call that method directly.
 * Each get() call repeats all provider lookups and the module call, since nothing is cached.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.presentation.EditPreferredNameViewModel;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_EditPreferredNameViewModelFactoryFactory implements Factory<EditPreferredNameViewModel.Factory> {
  private final UserDi module;

  private final Provider<UpdatePreferredNameUseCase> updatePreferredNameUseCaseProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Despite its name, this field is a Provider that wraps a DispatcherProvider, and get() unwraps
   * it once per call.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public UserDi_EditPreferredNameViewModelFactoryFactory(UserDi module,
      Provider<UpdatePreferredNameUseCase> updatePreferredNameUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.updatePreferredNameUseCaseProvider = updatePreferredNameUseCaseProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public EditPreferredNameViewModel.Factory get() {
    // Provider values are taken in argument order, so an exception from an earlier provider skips
    // the later ones and the module call.
    return editPreferredNameViewModelFactory(module, updatePreferredNameUseCaseProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static UserDi_EditPreferredNameViewModelFactoryFactory create(UserDi module,
      Provider<UpdatePreferredNameUseCase> updatePreferredNameUseCaseProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UserDi_EditPreferredNameViewModelFactoryFactory(module, updatePreferredNameUseCaseProvider, requireCurrentUserUseCaseProvider, dispatcherProvider);
  }

  public static EditPreferredNameViewModel.Factory editPreferredNameViewModelFactory(
      UserDi instance, UpdatePreferredNameUseCase updatePreferredNameUseCase,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DispatcherProvider dispatcherProvider) {
    // A null from the module method fails here with a NullPointerException instead of being handed
    // to the caller.
    return Preconditions.checkNotNullFromProvides(instance.editPreferredNameViewModelFactory(updatePreferredNameUseCase, requireCurrentUserUseCase, dispatcherProvider));
  }
}
