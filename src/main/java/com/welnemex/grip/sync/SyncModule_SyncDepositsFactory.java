/*
 * Produces SyncDeposits by resolving nine dependencies and passing them to
 * SyncModule.syncDeposits. They are the sync API, a BusTaskExecutor, the current-user use case,
 * the deposit and deposit-account local data sources, an ETag repository, a SyncStatusModel, the
 * bus and the default error handler. The constructor only stores the providers; get() resolves
 * them all on each call, and the static syncDeposits makes the module call and enforces a non-null
 * result. create is a static route to the constructor with identical arguments.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.usecase.SyncDeposits;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncDepositsFactory implements Factory<SyncDeposits> {
  /**
   * The module instance used for every call; because it is held for the factory's lifetime, all
   * SyncDeposits built here come from the same module object.
   */
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * Accepts the providers without null checks, so a null provider shows up only as a
   * NullPointerException when get() calls it.
   */
  public SyncModule_SyncDepositsFactory(SyncModule module, Provider<SyncApi> apiProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<SyncStatusModel> syncStatusModelProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.depositAccountLocalDataSourceProvider = depositAccountLocalDataSourceProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.busProvider = busProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncDeposits get() {
    // Ten values reach syncDeposits: the stored module plus nine provider results taken left to
    // right. Nothing is cached in this factory, so two calls give two module invocations, each
    // with freshly requested dependencies.
    return syncDeposits(module, apiProvider.get(), taskExecutorProvider.get(), requireCurrentUserUseCaseProvider.get(), depositLocalDataSourceProvider.get(), depositAccountLocalDataSourceProvider.get(), etagRepositoryProvider.get(), syncStatusModelProvider.get(), busProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncModule_SyncDepositsFactory create(SyncModule module,
      Provider<SyncApi> apiProvider, Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<SyncStatusModel> syncStatusModelProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Forwards all ten arguments to the constructor in the same order and adds no validation.
    return new SyncModule_SyncDepositsFactory(module, apiProvider, taskExecutorProvider, requireCurrentUserUseCaseProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, etagRepositoryProvider, syncStatusModelProvider, busProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncDeposits syncDeposits(SyncModule instance, SyncApi api,
      BusTaskExecutor taskExecutor, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DepositLocalDataSource depositLocalDataSource,
      DepositAccountLocalDataSource depositAccountLocalDataSource,
      EtagRepository etagRepository, SyncStatusModel syncStatusModel, GripBus bus,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws NullPointerException for a null SyncDeposits, so callers of
    // get() can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(instance.syncDeposits(api, taskExecutor, requireCurrentUserUseCase, depositLocalDataSource, depositAccountLocalDataSource, etagRepository, syncStatusModel, bus, defaultApiErrorHandler));
  }
}
