/*
 * Builds SyncTransactions for Dagger by resolving four dependencies from their providers and
 * passing them, with a SyncModule, to the module's syncTransactions method. The constructor and
 * create only store the providers. Each get() resolves all four again in the listed order, and the
 * static helper turns a null result into an exception.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase;
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.usecase.SyncTransactions;
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * No caching happens here, so every get() calls the module method anew and may return a different
 * SyncTransactions each time.
 */
public final class SyncModule_SyncTransactionsFactory implements Factory<SyncTransactions> {
  private final SyncModule module;

  private final Provider<GetEnabledDisplayAccountsUseCase> getEnabledDisplayAccountsUseCaseProvider;

  private final Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  /**
   * Nothing is checked or resolved at construction. A null module or provider surfaces as a
   * NullPointerException only when get() runs.
   */
  public SyncModule_SyncTransactionsFactory(SyncModule module,
      Provider<GetEnabledDisplayAccountsUseCase> getEnabledDisplayAccountsUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    this.module = module;
    this.getEnabledDisplayAccountsUseCaseProvider = getEnabledDisplayAccountsUseCaseProvider;
    this.syncAccountsTransactionsUseCaseProvider = syncAccountsTransactionsUseCaseProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
  }

  @Override
  public SyncTransactions get() {
    // The providers are requested left to right. If one throws, the remaining providers are
    // skipped and the module method is never called.
    return syncTransactions(module, getEnabledDisplayAccountsUseCaseProvider.get(), syncAccountsTransactionsUseCaseProvider.get(), isUserOverAccountThresholdUseCaseProvider.get(), syncStatusModelProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same argument order and no extra checks.
   */
  public static SyncModule_SyncTransactionsFactory create(SyncModule module,
      Provider<GetEnabledDisplayAccountsUseCase> getEnabledDisplayAccountsUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    return new SyncModule_SyncTransactionsFactory(module, getEnabledDisplayAccountsUseCaseProvider, syncAccountsTransactionsUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncStatusModelProvider);
  }

  public static SyncTransactions syncTransactions(SyncModule instance,
      GetEnabledDisplayAccountsUseCase getEnabledDisplayAccountsUseCase,
      SyncAccountsTransactionsUseCase syncTransactionsUseCase,
      IsUserOverAccountThresholdUseCase isUserOverThresholdUseCase, SyncStatusModel syncStatusModel) {
    // The parameter names syncTransactionsUseCase and isUserOverThresholdUseCase differ from the
    // field names, but the values are forwarded in the same order. A null return from the module
    // becomes a NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.syncTransactions(getEnabledDisplayAccountsUseCase, syncTransactionsUseCase, isUserOverThresholdUseCase, syncStatusModel));
  }
}
