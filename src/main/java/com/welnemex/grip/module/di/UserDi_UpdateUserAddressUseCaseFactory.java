/*
 * Assembles an UpdateUserAddressUseCase from four dependencies: the current-user use case, the
 * user DAO, the profile network service and the dispatchers. get() pulls one value from each
 * provider, in that order, and hands them with the UserDi module to the static provision method.
 * That method calls the module's updateUserAddressUseCase method and null-checks the result. The
 * constructor and create only store references, so a provider that fails does so at the first
 * get(), not when the factory is wired. Nothing is cached between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_UpdateUserAddressUseCaseFactory implements Factory<UpdateUserAddressUseCase> {
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserProfileNetworkService> serviceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UserDi_UpdateUserAddressUseCaseFactory(UserDi module,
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
  public UpdateUserAddressUseCase get() {
    // If any provider throws, the ones after it in this argument list are skipped and no use case
    // is built.
    return updateUserAddressUseCase(module, requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), serviceProvider.get(), dispatchersProvider.get());
  }

  public static UserDi_UpdateUserAddressUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UserDi_UpdateUserAddressUseCaseFactory(module, requireCurrentUserUseCaseProvider, userDaoProvider, serviceProvider, dispatchersProvider);
  }

  public static UpdateUserAddressUseCase updateUserAddressUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao userDao,
      UserProfileNetworkService service, DispatcherProvider dispatchers) {
    // NullPointerException is thrown here when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.updateUserAddressUseCase(requireCurrentUserUseCase, userDao, service, dispatchers));
  }
}
