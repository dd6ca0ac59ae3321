/*
 * Builds a FlowTaskExecutor for the Dagger object graph by handing fifteen dependencies to
 * OperationModule.flowTaskExecutor. The constructor or the static create method stores one
 * Provider per dependency. Each get() then resolves them and passes them on in a fixed order,
 * except the SyncRunner, which is wrapped in a Lazy so that it is resolved only when first asked
 * for. The static flowTaskExecutor method makes the module call and rejects a null result, so code
 * that already holds the instances can build an executor without any Provider.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.FlowTaskExecutor;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.sync.usecase.SyncRunner;
import com.welnemex.android.task.network.TaskApi;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory over FlowTaskExecutor so that other bindings can depend on it
 * through a Provider; it never stores a built executor, so each get() produces whatever the module
 * method returns for that call.
 */
public final class OperationModule_FlowTaskExecutorFactory implements Factory<FlowTaskExecutor> {
  /**
   * The same module object is used for every get(), so any state the module keeps is shared by all
   * executors built through this factory.
   */
  private final OperationModule module;

  private final Provider<TaskApi> apiProvider;

  private final Provider<TaskManager> taskManagerProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider;

  /**
   * Kept as a raw Provider and not resolved in get(): get() wraps it with DoubleCheck.lazy, so
   * building the executor creates no SyncRunner, and the first Lazy.get() resolves it once and
   * returns that same object afterwards.
   */
  private final Provider<SyncRunner> syncRunnerProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * Only stores the providers and resolves nothing, so building this factory has no side effects,
   * and a provider that would fail does so only once get() is called.
   */
  public OperationModule_FlowTaskExecutorFactory(OperationModule module,
      Provider<TaskApi> apiProvider, Provider<TaskManager> taskManagerProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<SyncRunner> syncRunnerProvider, Provider<TransactionDao> transactionDaoProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.taskManagerProvider = taskManagerProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.depositAccountLocalDataSourceProvider = depositAccountLocalDataSourceProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.syncTimingCoordinatorProvider = syncTimingCoordinatorProvider;
    this.syncRunnerProvider = syncRunnerProvider;
    this.transactionDaoProvider = transactionDaoProvider;
    this.transferAccountLocalDataSourceProvider = transferAccountLocalDataSourceProvider;
    this.transferLocalDataSourceProvider = transferLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public FlowTaskExecutor get() {
    // Each call resolves the fourteen eager providers left to right before the module method runs;
    // whether repeated calls share dependency instances depends on how each provider is bound. A
    // new Lazy is made per call, so two executors from two get() calls each query
    // syncRunnerProvider on their own first use.
    return flowTaskExecutor(module, apiProvider.get(), taskManagerProvider.get(), accountLocalDataSourceProvider.get(), depositLocalDataSourceProvider.get(), depositAccountLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get(), syncStatusModelProvider.get(), syncTimingCoordinatorProvider.get(), DoubleCheck.lazy(syncRunnerProvider), transactionDaoProvider.get(), transferAccountLocalDataSourceProvider.get(), transferLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), developerOptionsManagerProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Parameters are positional and follow the constructor's order; this method adds nothing beyond
   * the constructor call.
   */
  public static OperationModule_FlowTaskExecutorFactory create(OperationModule module,
      Provider<TaskApi> apiProvider, Provider<TaskManager> taskManagerProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<SyncRunner> syncRunnerProvider, Provider<TransactionDao> transactionDaoProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new OperationModule_FlowTaskExecutorFactory(module, apiProvider, taskManagerProvider, accountLocalDataSourceProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, institutionLocalDataSourceProvider, syncStatusModelProvider, syncTimingCoordinatorProvider, syncRunnerProvider, transactionDaoProvider, transferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, requireCurrentUserUseCaseProvider, developerOptionsManagerProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Lets callers that already hold instances build an executor directly; the arguments reach
   * OperationModule.flowTaskExecutor in the same order, with the SyncRunner still passed as a Lazy
   * so that its deferral is kept.
   */
  public static FlowTaskExecutor flowTaskExecutor(OperationModule instance, TaskApi api,
      TaskManager taskManager, AccountLocalDataSource accountLocalDataSource,
      DepositLocalDataSource depositLocalDataSource,
      DepositAccountLocalDataSource depositAccountLocalDataSource,
      InstitutionLocalDataSource institutionLocalDataSource, SyncStatusModel syncStatusModel,
      SyncTimingCoordinator syncTimingCoordinator, Lazy<SyncRunner> syncRunnerLazy,
      TransactionDao transactionDao, TransferAccountLocalDataSource transferAccountLocalDataSource,
      TransferLocalDataSource transferLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeveloperOptionsManager developerOptionsManager,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null executor fails here, at injection time, and not later at some call site.
    return Preconditions.checkNotNullFromProvides(instance.flowTaskExecutor(api, taskManager, accountLocalDataSource, depositLocalDataSource, depositAccountLocalDataSource, institutionLocalDataSource, syncStatusModel, syncTimingCoordinator, syncRunnerLazy, transactionDao, transferAccountLocalDataSource, transferLocalDataSource, requireCurrentUserUseCase, developerOptionsManager, defaultApiErrorHandler));
  }
}
