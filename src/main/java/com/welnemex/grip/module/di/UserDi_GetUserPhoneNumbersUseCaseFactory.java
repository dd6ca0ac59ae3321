/*
 * Produces a GetUserPhoneNumbersUseCase from three providers: the current-user use case, the
 * profile network service and the dispatchers. Their values go with the UserDi module to its
 * getUserPhoneNumbersUseCase method. get() is the only place the providers are read, and it goes
 * through the static provision method, which also accepts ready instances. No instance is kept
 * between calls.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.user.network.UserProfileNetworkService;
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDi_GetUserPhoneNumbersUseCaseFactory implements Factory<GetUserPhoneNumbersUseCase> {
  private final UserDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserProfileNetworkService> serviceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UserDi_GetUserPhoneNumbersUseCaseFactory(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.serviceProvider = serviceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public GetUserPhoneNumbersUseCase get() {
    // Every call re-reads all three providers, so any reuse of the dependencies comes from those
    // providers, not from this class.
    return getUserPhoneNumbersUseCase(module, requireCurrentUserUseCaseProvider.get(), serviceProvider.get(), dispatchersProvider.get());
  }

  /**
   * Has the same effect as calling the constructor, offered as a static entry point for wiring
   * this factory.
   */
  public static UserDi_GetUserPhoneNumbersUseCaseFactory create(UserDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserProfileNetworkService> serviceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UserDi_GetUserPhoneNumbersUseCaseFactory(module, requireCurrentUserUseCaseProvider, serviceProvider, dispatchersProvider);
  }

  public static GetUserPhoneNumbersUseCase getUserPhoneNumbersUseCase(UserDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserProfileNetworkService service,
      DispatcherProvider dispatchers) {
    // The module result is null-checked, and a null raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getUserPhoneNumbersUseCase(requireCurrentUserUseCase, service, dispatchers));
  }
}
