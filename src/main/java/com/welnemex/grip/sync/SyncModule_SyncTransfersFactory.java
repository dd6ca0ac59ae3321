/*
 * Supplies a SyncTransfers object by asking SyncModule to build it from eight dependencies. Each
 * dependency is held as a Provider in a final field, and no value is fetched until get() runs.
 * get() takes one value from each provider and passes them, with the module, to the static
 * syncTransfers method. That method calls the module and rejects a null result. The static create
 * and syncTransfers methods let other code build the factory, or the object itself, without
 * calling the constructor or going through the providers.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.usecase.SyncTransfers;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncTransfersFactory implements Factory<SyncTransfers> {
  /**
   * The module does the actual building of SyncTransfers; apart from the providers, this is the
   * only state the factory keeps.
   */
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_SyncTransfersFactory(SyncModule module, Provider<SyncApi> apiProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<BusTaskExecutor> taskExecutorProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Only stores the references; no provider is called here, so a provider that would fail goes
    // unnoticed until the first get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transferLocalDataSourceProvider = transferLocalDataSourceProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.busProvider = busProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncTransfers get() {
    // Each call fetches every dependency again and calls the module again, so this factory caches
    // nothing itself. Java evaluates the arguments left to right, so if one provider throws, the
    // providers after it and the module are never called.
    return syncTransfers(module, apiProvider.get(), etagRepositoryProvider.get(), requireCurrentUserUseCaseProvider.get(), transferLocalDataSourceProvider.get(), syncStatusModelProvider.get(), taskExecutorProvider.get(), busProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Does the same as the constructor; arguments must be given in the same order, because they are
   * passed straight through.
   */
  public static SyncModule_SyncTransfersFactory create(SyncModule module,
      Provider<SyncApi> apiProvider, Provider<EtagRepository> etagRepositoryProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<BusTaskExecutor> taskExecutorProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_SyncTransfersFactory(module, apiProvider, etagRepositoryProvider, requireCurrentUserUseCaseProvider, transferLocalDataSourceProvider, syncStatusModelProvider, taskExecutorProvider, busProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Takes already-resolved dependencies, so it can build a SyncTransfers without any Provider, as
   * get() does after resolving them.
   */
  public static SyncTransfers syncTransfers(SyncModule instance, SyncApi api,
      EtagRepository etagRepository, RequireCurrentUserUseCase requireCurrentUserUseCase,
      TransferLocalDataSource transferLocalDataSource, SyncStatusModel syncStatusModel,
      BusTaskExecutor taskExecutor, GripBus bus,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null;
    // otherwise it returns the same object.
    return Preconditions.checkNotNullFromProvides(instance.syncTransfers(api, etagRepository, requireCurrentUserUseCase, transferLocalDataSource, syncStatusModel, taskExecutor, bus, defaultApiErrorHandler));
  }
}
