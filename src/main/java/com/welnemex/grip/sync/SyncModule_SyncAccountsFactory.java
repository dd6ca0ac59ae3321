/*
 * Supplies SyncAccounts by resolving seven dependencies, among them the sync API, an ETag
 * repository, a SyncTimingCoordinator and the event bus, and handing them to
 * SyncModule.syncAccounts. get() is the usual entry point. create wraps the constructor so the
 * factory can be built from providers alone, and the static syncAccounts serves callers that
 * already hold the instances. A null from the module becomes a NullPointerException.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.sync.usecase.SyncAccounts;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncAccountsFactory implements Factory<SyncAccounts> {
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  /**
   * Source of the EtagRepository handed to the module. It is asked again on each get(), so whether
   * accounts built at different times share one repository depends on that provider's binding.
   */
  private final Provider<EtagRepository> etagRepositoryProvider;

  private final Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_SyncAccountsFactory(SyncModule module, Provider<SyncApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.syncTimingCoordinatorProvider = syncTimingCoordinatorProvider;
    this.busProvider = busProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncAccounts get() {
    // Resolution follows argument order: API, current-user use case, account data source, ETag
    // repository, timing coordinator, bus, error handler. An exception from any provider ends the
    // call before the module is reached.
    return syncAccounts(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), accountLocalDataSourceProvider.get(), etagRepositoryProvider.get(), syncTimingCoordinatorProvider.get(), busProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncModule_SyncAccountsFactory create(SyncModule module,
      Provider<SyncApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Performs no checks or caching of its own; it forwards the eight arguments to the constructor
    // unchanged.
    return new SyncModule_SyncAccountsFactory(module, apiProvider, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, etagRepositoryProvider, syncTimingCoordinatorProvider, busProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncAccounts syncAccounts(SyncModule instance, SyncApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AccountLocalDataSource accountLocalDataSource, EtagRepository etagRepository,
      SyncTimingCoordinator syncTimingCoordinator, GripBus bus,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // The module method's result is checked for null here, and a non-null SyncAccounts is returned
    // as is.
    return Preconditions.checkNotNullFromProvides(instance.syncAccounts(api, requireCurrentUserUseCase, accountLocalDataSource, etagRepository, syncTimingCoordinator, bus, defaultApiErrorHandler));
  }
}
