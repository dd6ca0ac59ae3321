/*
 * Builds a TaskEventDependencies object by passing twelve dependencies to
 * OperationModule.taskEventDependencies. It needs the same sync, persistence, user and
 * developer-option inputs as the FlowTaskExecutor factory, but not TaskApi, TaskManager or
 * DefaultApiErrorHandler. Providers are stored at construction, and get() resolves them all
 * eagerly except SyncRunner, which is handed over as a Lazy. The static taskEventDependencies
 * method performs the module call and enforces a non-null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.sync.usecase.SyncRunner;
import com.welnemex.android.task.model.TaskEventDependencies;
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
 * Each get() asks the module for a new result; nothing in this class caches the bundle between
 * calls.
 */
public final class OperationModule_TaskEventDependenciesFactory implements Factory<TaskEventDependencies> {
  /**
   * The module whose taskEventDependencies method assembles the bundle; every get() goes through
   * this one instance.
   */
  private final OperationModule module;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider;

  /**
   * Resolved only through DoubleCheck.lazy in get(), so creating the bundle does not create a
   * SyncRunner; the Lazy calls this provider on first use and then returns the cached result.
   */
  private final Provider<SyncRunner> syncRunnerProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * Stores the providers without calling them, so constructing the factory cannot fail because a
   * dependency is missing or fails to build.
   */
  public OperationModule_TaskEventDependenciesFactory(OperationModule module,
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
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    this.module = module;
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
  }

  @Override
  public TaskEventDependencies get() {
    // Arguments are resolved left to right, so an exception from an earlier provider prevents the
    // later ones from being called at all. The SyncRunner Lazy is new on every call, so each
    // bundle defers and caches its own SyncRunner lookup.
    return taskEventDependencies(module, accountLocalDataSourceProvider.get(), depositLocalDataSourceProvider.get(), depositAccountLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get(), syncStatusModelProvider.get(), syncTimingCoordinatorProvider.get(), DoubleCheck.lazy(syncRunnerProvider), transactionDaoProvider.get(), transferAccountLocalDataSourceProvider.get(), transferLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), developerOptionsManagerProvider.get());
  }

  /**
   * Same wiring as the constructor; its parameter order must match it position by position.
   */
  public static OperationModule_TaskEventDependenciesFactory create(OperationModule module,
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
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    return new OperationModule_TaskEventDependenciesFactory(module, accountLocalDataSourceProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, institutionLocalDataSourceProvider, syncStatusModelProvider, syncTimingCoordinatorProvider, syncRunnerProvider, transactionDaoProvider, transferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, requireCurrentUserUseCaseProvider, developerOptionsManagerProvider);
  }

  /**
   * Direct entry point for callers that already hold resolved instances; only the SyncRunner has
   * to be given as a Lazy, matching the module method's signature.
   */
  public static TaskEventDependencies taskEventDependencies(OperationModule instance,
      AccountLocalDataSource accountLocalDataSource,
      DepositLocalDataSource depositLocalDataSource,
      DepositAccountLocalDataSource depositAccountLocalDataSource,
      InstitutionLocalDataSource institutionLocalDataSource, SyncStatusModel syncStatusModel,
      SyncTimingCoordinator syncTimingCoordinator, Lazy<SyncRunner> syncRunnerLazy,
      TransactionDao transactionDao, TransferAccountLocalDataSource transferAccountLocalDataSource,
      TransferLocalDataSource transferLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeveloperOptionsManager developerOptionsManager) {
    // A null return from the module method raises NullPointerException here, so consumers of
    // TaskEventDependencies never receive null from this binding.
    return Preconditions.checkNotNullFromProvides(instance.taskEventDependencies(accountLocalDataSource, depositLocalDataSource, depositAccountLocalDataSource, institutionLocalDataSource, syncStatusModel, syncTimingCoordinator, syncRunnerLazy, transactionDao, transferAccountLocalDataSource, transferLocalDataSource, requireCurrentUserUseCase, developerOptionsManager));
  }
}
