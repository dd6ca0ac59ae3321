/*
 * Builds SyncTransferAccounts for Dagger from a SyncApi, a BusTaskExecutor, a
 * RequireCurrentUserUseCase, an EtagRepository, a GripBus and a DefaultApiErrorHandler, which are
 * passed with a SyncModule to the module's syncTransferAccounts method. The constructor and create
 * only store the six providers. Each get() resolves all of them again in that order, and the
 * static helper throws if the module returns null.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.usecase.SyncTransferAccounts;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No result is cached here, so repeated get() calls each run the module method and may return
 * separate SyncTransferAccounts objects.
 */
public final class SyncModule_SyncTransferAccountsFactory implements Factory<SyncTransferAccounts> {
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  /**
   * The SyncRunner factory also takes a GripBus provider. The two factories request it
   * independently, and whether they share one bus is decided by the providers supplied.
   */
  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * Only stores the providers, without null checks. A null provider fails with a
   * NullPointerException on the first get(), not here.
   */
  public SyncModule_SyncTransferAccountsFactory(SyncModule module, Provider<SyncApi> apiProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EtagRepository> etagRepositoryProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.busProvider = busProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncTransferAccounts get() {
    // The arguments are evaluated left to right, so a provider that throws stops the remaining
    // ones and the module method is never called.
    return syncTransferAccounts(module, apiProvider.get(), taskExecutorProvider.get(), requireCurrentUserUseCaseProvider.get(), etagRepositoryProvider.get(), busProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same argument order and no added checks or
   * caching.
   */
  public static SyncModule_SyncTransferAccountsFactory create(SyncModule module,
      Provider<SyncApi> apiProvider, Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EtagRepository> etagRepositoryProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_SyncTransferAccountsFactory(module, apiProvider, taskExecutorProvider, requireCurrentUserUseCaseProvider, etagRepositoryProvider, busProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Builds SyncTransferAccounts from instances that are already resolved, with no providers
   * involved.
   */
  public static SyncTransferAccounts syncTransferAccounts(SyncModule instance, SyncApi api,
      BusTaskExecutor taskExecutor, RequireCurrentUserUseCase requireCurrentUserUseCase,
      EtagRepository etagRepository, GripBus bus,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides passes a non-null result through unchanged and throws a
    // NullPointerException if the module method returned null. A null instance fails earlier, at
    // the call itself.
    return Preconditions.checkNotNullFromProvides(instance.syncTransferAccounts(api, taskExecutor, requireCurrentUserUseCase, etagRepository, bus, defaultApiErrorHandler));
  }
}
