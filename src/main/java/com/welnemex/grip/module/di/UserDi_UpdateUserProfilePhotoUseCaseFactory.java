/*
 * Produces an UpdateUserProfilePhotoUseCase from five dependencies: the current-user use case, the
 * user DAO, the profile network service, a DateUtil.CurrentTimeProvider and the dispatchers. get()
 * asks each provider once, in that order, and passes the values with the UserDi module to the
 * static provision method. That method calls the module's updateUserProfilePhotoUseCase method and
 * rejects a null result. Of the factories alongside it, this is the only one that passes a
 * current-time source to the module. The constructor and create store references only, and no
 * instance is cached between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase;
import com.welnemex.android.utils.DateUtil;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_UpdateUserProfilePhotoUseCaseFactory implements Factory<UpdateUserProfilePhotoUseCase> {
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserProfileNetworkService> serviceProvider;

  /**
   * This holds a provider of the time source, not a time value. get() unwraps it to a
   * DateUtil.CurrentTimeProvider on each call, and reading the time is left to whatever receives
   * it.
   */
  private final Provider<DateUtil.CurrentTimeProvider> currentTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UserDi_UpdateUserProfilePhotoUseCaseFactory(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DateUtil.CurrentTimeProvider> currentTimeProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.serviceProvider = serviceProvider;
    this.currentTimeProvider = currentTimeProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UpdateUserProfilePhotoUseCase get() {
    return updateUserProfilePhotoUseCase(module, requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), serviceProvider.get(), currentTimeProvider.get(), dispatchersProvider.get());
  }

  public static UserDi_UpdateUserProfilePhotoUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DateUtil.CurrentTimeProvider> currentTimeProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UserDi_UpdateUserProfilePhotoUseCaseFactory(module, requireCurrentUserUseCaseProvider, userDaoProvider, serviceProvider, currentTimeProvider, dispatchersProvider);
  }

  public static UpdateUserProfilePhotoUseCase updateUserProfilePhotoUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao userDao,
      UserProfileNetworkService service, DateUtil.CurrentTimeProvider currentTimeProvider,
      DispatcherProvider dispatchers) {
    // The module's return is checked, and a null raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.updateUserProfilePhotoUseCase(requireCurrentUserUseCase, userDao, service, currentTimeProvider, dispatchers));
  }
}
