/*
 * Supplies SyncUserPreferencesUseCase instances by having UseCaseModule build one from a UserApi,
 * a DefaultApiErrorHandler, a RequireCurrentUserUseCase, a UserPreferencesLocalDataSource, an
 * EtagRepository and a GripBus. create and the constructor only store the module and the six
 * providers. get resolves each provider and forwards the values to the static
 * syncUserPreferencesUseCase, which invokes the module and fails on a null result. Every get call
 * repeats this, since no built use case is kept here.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.user.network.UserApi;
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.SyncUserPreferencesUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncUserPreferencesUseCaseFactory implements Factory<SyncUserPreferencesUseCase> {
  private final UseCaseModule module;

  private final Provider<UserApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  private final Provider<GripBus> busProvider;

  /**
   * In this parameter order the current-user use case comes before the local data source. The same
   * order is repeated in create, get and the static method, so the positional calls line up.
   */
  public UseCaseModule_SyncUserPreferencesUseCaseFactory(UseCaseModule module,
      Provider<UserApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider, Provider<GripBus> busProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userPreferencesLocalDataSourceProvider = userPreferencesLocalDataSourceProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SyncUserPreferencesUseCase get() {
    // Arguments are evaluated left to right, so busProvider is the last provider queried on each
    // call.
    return syncUserPreferencesUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), userPreferencesLocalDataSourceProvider.get(), etagRepositoryProvider.get(), busProvider.get());
  }

  public static UseCaseModule_SyncUserPreferencesUseCaseFactory create(UseCaseModule module,
      Provider<UserApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider, Provider<GripBus> busProvider) {
    return new UseCaseModule_SyncUserPreferencesUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, userPreferencesLocalDataSourceProvider, etagRepositoryProvider, busProvider);
  }

  public static SyncUserPreferencesUseCase syncUserPreferencesUseCase(UseCaseModule instance,
      UserApi api, DefaultApiErrorHandler errorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      UserPreferencesLocalDataSource userPreferencesLocalDataSource, EtagRepository repository,
      GripBus bus) {
    // The EtagRepository arrives as repository and goes to the module in fifth position.
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.syncUserPreferencesUseCase(api, errorHandler, requireCurrentUserUseCase, userPreferencesLocalDataSource, repository, bus));
  }
}
