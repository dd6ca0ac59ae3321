/*
 * Builds an UpdateUserPhoneNumbersUseCase from four providers: the current-user use case, the user
 * DAO, the profile network service and the dispatchers. Their values go, with the UserDi module,
 * to the module's updateUserPhoneNumbersUseCase method. The constructor and create keep references
 * only, and resolution waits until get(). get() delegates to the static provision method, which
 * callers with ready instances can also use and which null-checks what the module returns. Every
 * get() call builds again through the module, because this class holds no result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_UpdateUserPhoneNumbersUseCaseFactory implements Factory<UpdateUserPhoneNumbersUseCase> {
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserProfileNetworkService> serviceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UserDi_UpdateUserPhoneNumbersUseCaseFactory(UserDi module,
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
  public UpdateUserPhoneNumbersUseCase get() {
    // Provider values are fetched left to right. A failure in an earlier one means the later
    // providers and the module are never reached.
    return updateUserPhoneNumbersUseCase(module, requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), serviceProvider.get(), dispatchersProvider.get());
  }

  /**
   * A static alternative to the constructor with the same arguments and effect.
   */
  public static UserDi_UpdateUserPhoneNumbersUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UserDi_UpdateUserPhoneNumbersUseCaseFactory(module, requireCurrentUserUseCaseProvider, userDaoProvider, serviceProvider, dispatchersProvider);
  }

  public static UpdateUserPhoneNumbersUseCase updateUserPhoneNumbersUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao userDao,
      UserProfileNetworkService service, DispatcherProvider dispatchers) {
    // The check throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.updateUserPhoneNumbersUseCase(requireCurrentUserUseCase, userDao, service, dispatchers));
  }
}
