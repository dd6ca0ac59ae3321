/*
 * Supplies an UpdateUserProfileUseCase from four providers: the current-user use case, a
 * UserLocalDataSource, the profile network service and the dispatchers. Their values go, with the
 * UserDi module, to its updateUserProfileUseCase method. The address, email, phone-number and
 * photo factories hand the module a UserDao, but this one passes a UserLocalDataSource. get() does
 * the lookups on every call and routes through the static provision method, which callers with
 * ready instances can also use. Nothing is cached, so each call goes back to the module.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.persistence.UserLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_UpdateUserProfileUseCaseFactory implements Factory<UpdateUserProfileUseCase> {
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  private final Provider<UserProfileNetworkService> networkServiceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public UserDi_UpdateUserProfileUseCaseFactory(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider,
      Provider<UserProfileNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UpdateUserProfileUseCase get() {
    // Providers are read in argument order. If one throws, the rest are skipped and the module is
    // not called.
    return updateUserProfileUseCase(module, requireCurrentUserUseCaseProvider.get(), userLocalDataSourceProvider.get(), networkServiceProvider.get(), dispatcherProvider.get());
  }

  public static UserDi_UpdateUserProfileUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider,
      Provider<UserProfileNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new UserDi_UpdateUserProfileUseCaseFactory(module, requireCurrentUserUseCaseProvider, userLocalDataSourceProvider, networkServiceProvider, dispatcherProvider);
  }

  public static UpdateUserProfileUseCase updateUserProfileUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      UserLocalDataSource userLocalDataSource, UserProfileNetworkService networkService,
      DispatcherProvider dispatcherProvider) {
    // A null from the module surfaces here as a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.updateUserProfileUseCase(requireCurrentUserUseCase, userLocalDataSource, networkService, dispatcherProvider));
  }
}
