/*
 * Dagger members injector that sets the one RequireCurrentUserUseCase field on an already
 * constructed CurrentUserDataProvider: injectMembers asks the stored provider for a value and
 * hands it to the static helper, which writes it straight into the field.
 */
package com.welnemex.grip.loader.dataprovider;

import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentUserDataProvider_MembersInjector implements MembersInjector<CurrentUserDataProvider> {
  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public CurrentUserDataProvider_MembersInjector(
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  public static MembersInjector<CurrentUserDataProvider> create(
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new CurrentUserDataProvider_MembersInjector(requireCurrentUserUseCaseProvider);
  }

  @Override
  public void injectMembers(CurrentUserDataProvider instance) {
    injectRequireCurrentUserUseCase(instance, requireCurrentUserUseCaseProvider.get());
  }

  /**
   * Plain field assignment with no null check, so the field must not be private and a null
   * argument is stored as is; the helper is static so it can be called without an injector
   * instance.
   */
  public static void injectRequireCurrentUserUseCase(CurrentUserDataProvider instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    instance.requireCurrentUserUseCase = requireCurrentUserUseCase;
  }
}
