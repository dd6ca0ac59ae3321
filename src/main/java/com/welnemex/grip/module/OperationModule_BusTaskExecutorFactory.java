/*
 * Supplies a BusTaskExecutor by handing sixteen dependencies to OperationModule.busTaskExecutor.
 * create and the constructor only store the module and the providers. get resolves them and passes
 * the results through the static busTaskExecutor method, which calls the module and rejects a null
 * result. Fifteen dependencies are resolved eagerly on every get, while SyncRunner is passed as a
 * dagger.Lazy and only obtained when the executor first asks for it.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.sync.usecase.SyncRunner;
import com.welnemex.android.task.network.TaskApi;
import com.welnemex.android.transaction.persistence.TransactionDao;
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource;
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * As a Dagger Factory this class is also a javax.inject.Provider of BusTaskExecutor, and it keeps
 * no cached result between get calls.
 */
public final class OperationModule_BusTaskExecutorFactory implements Factory<BusTaskExecutor> {
  /**
   * Module whose busTaskExecutor method performs the construction; get uses the same instance on
   * every call.
   */
  private final OperationModule module;

  private final Provider<TaskApi> apiProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider;

  /**
   * Unlike the other fifteen providers, get never calls this one directly; it wraps it in a Lazy
   * and hands that wrapper to the module.
   */
  private final Provider<SyncRunner> syncRunnerProvider;

  private final Provider<TransactionDao> transactionDaoProvider;

  private final Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider;

  private final Provider<TransferLocalDataSource> transferLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  /**
   * Only stores its arguments, calling no provider and checking none for null. A missing provider
   * first shows up as a NullPointerException when get runs.
   */
  public OperationModule_BusTaskExecutorFactory(OperationModule module,
      Provider<TaskApi> apiProvider, Provider<GripBus> busProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<SyncRunner> syncRunnerProvider, Provider<TransactionDao> transactionDaoProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // Each assignment mirrors one parameter. A new dependency has to be added in the same position
    // here, in get, in create and in the static method.
    this.module = module;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.depositAccountLocalDataSourceProvider = depositAccountLocalDataSourceProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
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
  public BusTaskExecutor get() {
    // DoubleCheck.lazy fetches SyncRunner on the first Lazy.get call and returns that same object
    // on later calls to the same Lazy, using double-checked locking so that concurrent threads see
    // one value. Each call to this get builds a new Lazy, so executors from separate get calls
    // each fetch their own. The other providers run immediately, left to right.
    return busTaskExecutor(module, apiProvider.get(), busProvider.get(), accountLocalDataSourceProvider.get(), depositLocalDataSourceProvider.get(), depositAccountLocalDataSourceProvider.get(), institutionLocalDataSourceProvider.get(), paymentLocalDataSourceProvider.get(), syncStatusModelProvider.get(), syncTimingCoordinatorProvider.get(), DoubleCheck.lazy(syncRunnerProvider), transactionDaoProvider.get(), transferAccountLocalDataSourceProvider.get(), transferLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), developerOptionsManagerProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Static entry point that mirrors the constructor's parameters and forwards them unchanged,
   * without resolving anything.
   */
  public static OperationModule_BusTaskExecutorFactory create(OperationModule module,
      Provider<TaskApi> apiProvider, Provider<GripBus> busProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<SyncRunner> syncRunnerProvider, Provider<TransactionDao> transactionDaoProvider,
      Provider<TransferAccountLocalDataSource> transferAccountLocalDataSourceProvider,
      Provider<TransferLocalDataSource> transferLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new OperationModule_BusTaskExecutorFactory(module, apiProvider, busProvider, accountLocalDataSourceProvider, depositLocalDataSourceProvider, depositAccountLocalDataSourceProvider, institutionLocalDataSourceProvider, paymentLocalDataSourceProvider, syncStatusModelProvider, syncTimingCoordinatorProvider, syncRunnerProvider, transactionDaoProvider, transferAccountLocalDataSourceProvider, transferLocalDataSourceProvider, requireCurrentUserUseCaseProvider, developerOptionsManagerProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * SyncRunner arrives as a Lazy rather than an instance, so a direct caller must supply a Lazy.
   * If that Lazy already holds a resolved value, nothing is deferred.
   */
  public static BusTaskExecutor busTaskExecutor(OperationModule module, TaskApi api, GripBus bus,
      AccountLocalDataSource accountLocalDataSource,
      DepositLocalDataSource depositLocalDataSource,
      DepositAccountLocalDataSource depositAccountLocalDataSource,
      InstitutionLocalDataSource institutionLocalDataSource,
      PaymentLocalDataSource paymentLocalDataSource, SyncStatusModel syncStatusModel,
      SyncTimingCoordinator syncTimingCoordinator, Lazy<SyncRunner> syncRunner,
      TransactionDao transactionDao, TransferAccountLocalDataSource transferAccountLocalDataSource,
      TransferLocalDataSource transferLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeveloperOptionsManager developerOptionsManager,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // Throws NullPointerException if the module method returns null, so no caller ever receives a
    // null BusTaskExecutor from this path.
    return Preconditions.checkNotNullFromProvides(module.busTaskExecutor(api, bus, accountLocalDataSource, depositLocalDataSource, depositAccountLocalDataSource, institutionLocalDataSource, paymentLocalDataSource, syncStatusModel, syncTimingCoordinator, syncRunner, transactionDao, transferAccountLocalDataSource, transferLocalDataSource, requireCurrentUserUseCase, developerOptionsManager, defaultApiErrorHandler));
  }
}
