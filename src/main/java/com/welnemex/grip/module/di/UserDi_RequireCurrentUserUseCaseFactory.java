/*
 * Yields a RequireCurrentUserUseCase that the UserDi module builds from a single
 * UserLocalDataSource, taken from its provider on each get() call. The static create method only
 * wraps the constructor. The static provision method lets callers pass a data source directly, and
 * both paths end in the same module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.persistence.UserLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_RequireCurrentUserUseCaseFactory implements Factory<RequireCurrentUserUseCase> {
  private final UserDi module;

  private final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  public UserDi_RequireCurrentUserUseCaseFactory(UserDi module,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    this.module = module;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public RequireCurrentUserUseCase get() {
    return requireCurrentUserUseCase(module, userLocalDataSourceProvider.get());
  }

  public static UserDi_RequireCurrentUserUseCaseFactory create(UserDi module,
      Provider<UserLocalDataSource> userLocalDataSourceProvider) {
    return new UserDi_RequireCurrentUserUseCaseFactory(module, userLocalDataSourceProvider);
  }

  public static RequireCurrentUserUseCase requireCurrentUserUseCase(UserDi instance,
      UserLocalDataSource userLocalDataSource) {
    // A null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.requireCurrentUserUseCase(userLocalDataSource));
  }
}
