/*
 * Supplies a UserPreferencesChangeProcessor by passing four resolved dependencies to the module's
 * userPreferencesChangeProcessor method. The class holds the module and one Provider per
 * dependency, and nothing is resolved when it is built. Each get() call resolves every Provider
 * and passes the values to the static userPreferencesChangeProcessor helper. That helper calls the
 * module and rejects a null result. Nothing is cached here, so every get() runs the module method
 * again.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.network.UserApi;
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UserPreferencesChangeProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncLayerModule_UserPreferencesChangeProcessorFactory implements Factory<UserPreferencesChangeProcessor> {
  /**
   * The static helper calls userPreferencesChangeProcessor on this module as an instance method,
   * so a null module fails with a NullPointerException on the first get(), not at construction.
   */
  private final SyncLayerModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserApi> apiProvider;

  private final Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncLayerModule_UserPreferencesChangeProcessorFactory(SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserApi> apiProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.apiProvider = apiProvider;
    this.userPreferencesLocalDataSourceProvider = userPreferencesLocalDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public UserPreferencesChangeProcessor get() {
    // Java evaluates arguments left to right, so the four Providers are resolved in the order
    // shown before the module runs. If one of them throws, the later Providers and the module
    // method are never reached.
    return userPreferencesChangeProcessor(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), userPreferencesLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncLayerModule_UserPreferencesChangeProcessorFactory create(
      SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserApi> apiProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncLayerModule_UserPreferencesChangeProcessorFactory(module, requireCurrentUserUseCaseProvider, apiProvider, userPreferencesLocalDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  public static UserPreferencesChangeProcessor userPreferencesChangeProcessor(
      SyncLayerModule instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      UserApi api, UserPreferencesLocalDataSource userPreferencesLocalDataSource,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands a null processor to its caller.
    return Preconditions.checkNotNullFromProvides(instance.userPreferencesChangeProcessor(requireCurrentUserUseCase, api, userPreferencesLocalDataSource, defaultApiErrorHandler));
  }
}
