/*
 * Supplies UpdatePreferredNameUseCase instances by having UseCaseModule build one from a UserApi,
 * a DefaultApiErrorHandler, a RequireCurrentUserUseCase, a UserDao and a DispatcherProvider. The
 * module and the five providers are stored on construction and resolved only inside get, which
 * passes the values to the static updatePreferredNameUseCase. That method calls the module and
 * throws NullPointerException on a null result. Each get call repeats the whole sequence, since
 * nothing is cached here.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.network.UserApi;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_UpdatePreferredNameUseCaseFactory implements Factory<UpdatePreferredNameUseCase> {
  private final UseCaseModule module;

  private final Provider<UserApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * The DispatcherProvider provider is held in dispatchersProvider. Like the others, it is stored
   * without a null check.
   */
  public UseCaseModule_UpdatePreferredNameUseCaseFactory(UseCaseModule module,
      Provider<UserApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public UpdatePreferredNameUseCase get() {
    // Providers are asked in argument order, ending with dispatchersProvider, on every call.
    return updatePreferredNameUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_UpdatePreferredNameUseCaseFactory create(UseCaseModule module,
      Provider<UserApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_UpdatePreferredNameUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, userDaoProvider, dispatchersProvider);
  }

  public static UpdatePreferredNameUseCase updatePreferredNameUseCase(UseCaseModule instance,
      UserApi api, DefaultApiErrorHandler errorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao dao,
      DispatcherProvider dispatchers) {
    // The UserDao is passed to the module as dao, fourth of its five arguments, and the checked
    // result is returned as is.
    return Preconditions.checkNotNullFromProvides(instance.updatePreferredNameUseCase(api, errorHandler, requireCurrentUserUseCase, dao, dispatchers));
  }
}
