/*
 * Creates an UpdateUserEmailUseCase from the same four kinds of dependency as the address factory:
 * the current-user use case, the user DAO, the profile network service and the dispatchers. Only
 * get() touches the providers; it reads each once per call and forwards the values, with the
 * UserDi module, to the static provision method. That method calls the module's
 * updateUserEmailUseCase method and refuses a null result. Callers holding real instances can call
 * the static method themselves and skip the providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_UpdateUserEmailUseCaseFactory implements Factory<UpdateUserEmailUseCase> {
  /**
   * Held only to serve as the receiver of the module call. It is not checked for null here, so a
   * null module fails only when get() runs.
   */
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserProfileNetworkService> serviceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UserDi_UpdateUserEmailUseCaseFactory(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.serviceProvider = serviceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UpdateUserEmailUseCase get() {
    return updateUserEmailUseCase(module, requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), serviceProvider.get(), dispatchersProvider.get());
  }

  public static UserDi_UpdateUserEmailUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UserDi_UpdateUserEmailUseCaseFactory(module, requireCurrentUserUseCaseProvider, userDaoProvider, serviceProvider, dispatchersProvider);
  }

  public static UpdateUserEmailUseCase updateUserEmailUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao userDao,
      UserProfileNetworkService service, DispatcherProvider dispatchers) {
    // A null return becomes a NullPointerException rather than a null use case.
    return Preconditions.checkNotNullFromProvides(instance.updateUserEmailUseCase(requireCurrentUserUseCase, userDao, service, dispatchers));
  }
}
