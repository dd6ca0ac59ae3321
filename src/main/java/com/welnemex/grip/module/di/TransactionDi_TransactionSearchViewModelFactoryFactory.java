/*
 * Supplies the transaction search ViewModel factory to a Dagger graph by delegating to
 * TransactionDi. The constructor and create only store the module and eight Providers. Nothing is
 * resolved until get(), which pulls one value from each Provider and hands them to the static
 * transactionSearchViewModelFactory. That static method calls the module's instance method and
 * rejects a null result, so a caller that already holds the dependencies can use it without
 * Providers. Nothing is cached here, so every get() repeats all eight lookups and the module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModelFactory;
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase;
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase;
import com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase;
import com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase;
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_TransactionSearchViewModelFactoryFactory implements Factory<TransactionSearchViewModelFactory> {
  /**
   * Kept as an instance because the method that builds the result is called on it rather than
   * statically.
   */
  private final TransactionDi module;

  /**
   * The Provider fields hold the dependencies unresolved. None is invoked in the constructor, so a
   * Provider that cannot supply its value fails only once get() runs.
   */
  private final Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider;

  private final Provider<ObserveAccountsAndTagsUseCase> observeAccountsAndTagsUseCaseProvider;

  private final Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider;

  private final Provider<GetNoSearchResultsInfoUseCase> getNoSearchResultsInfoUseCaseProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  private final Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * No argument is null-checked here. A null Provider surfaces as a NullPointerException on the
   * first get(), and a null module only when the static method dereferences it.
   */
  public TransactionDi_TransactionSearchViewModelFactoryFactory(TransactionDi module,
      Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider,
      Provider<ObserveAccountsAndTagsUseCase> observeAccountsAndTagsUseCaseProvider,
      Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider,
      Provider<GetNoSearchResultsInfoUseCase> getNoSearchResultsInfoUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observePagedTransactionQueryUseCaseProvider = observePagedTransactionQueryUseCaseProvider;
    this.observeAccountsAndTagsUseCaseProvider = observeAccountsAndTagsUseCaseProvider;
    this.syncMoreTransactionsUseCaseProvider = syncMoreTransactionsUseCaseProvider;
    this.getNoSearchResultsInfoUseCaseProvider = getNoSearchResultsInfoUseCaseProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
    this.syncAccountsTransactionsUseCaseProvider = syncAccountsTransactionsUseCaseProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public TransactionSearchViewModelFactory get() {
    // Java evaluates arguments left to right, so the eight Providers are queried in parameter
    // order. If one throws, the later ones are not queried and the module method is never reached.
    // Because nothing is memoised, a second get() queries all eight Providers and calls the module
    // again.
    return transactionSearchViewModelFactory(module, observePagedTransactionQueryUseCaseProvider.get(), observeAccountsAndTagsUseCaseProvider.get(), syncMoreTransactionsUseCaseProvider.get(), getNoSearchResultsInfoUseCaseProvider.get(), isUserOverAccountThresholdUseCaseProvider.get(), syncAccountsTransactionsUseCaseProvider.get(), developerOptionsManagerProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same nine arguments in the same order and
   * adding no checks or caching.
   */
  public static TransactionDi_TransactionSearchViewModelFactoryFactory create(TransactionDi module,
      Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider,
      Provider<ObserveAccountsAndTagsUseCase> observeAccountsAndTagsUseCaseProvider,
      Provider<SyncMoreTransactionsUseCase> syncMoreTransactionsUseCaseProvider,
      Provider<GetNoSearchResultsInfoUseCase> getNoSearchResultsInfoUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_TransactionSearchViewModelFactoryFactory(module, observePagedTransactionQueryUseCaseProvider, observeAccountsAndTagsUseCaseProvider, syncMoreTransactionsUseCaseProvider, getNoSearchResultsInfoUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncAccountsTransactionsUseCaseProvider, developerOptionsManagerProvider, dispatchersProvider);
  }

  /**
   * Lets a caller that already has the eight dependencies build the factory directly, bypassing
   * Providers. The values are passed to the module in exactly the order received, so callers must
   * keep this parameter order.
   */
  public static TransactionSearchViewModelFactory transactionSearchViewModelFactory(
      TransactionDi instance, ObservePagedTransactionQueryUseCase observePagedTransactionQueryUseCase,
      ObserveAccountsAndTagsUseCase observeAccountsAndTagsUseCase,
      SyncMoreTransactionsUseCase syncMoreTransactionsUseCase,
      GetNoSearchResultsInfoUseCase getNoSearchResultsInfoUseCase,
      IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase,
      SyncAccountsTransactionsUseCase syncAccountsTransactionsUseCase,
      DeveloperOptionsManager developerOptionsManager, DispatcherProvider dispatchers) {
    // checkNotNullFromProvides returns a non-null value unchanged and throws a
    // NullPointerException for null. A module method that returns null therefore fails here
    // instead of handing null to whatever injected this binding.
    return Preconditions.checkNotNullFromProvides(instance.transactionSearchViewModelFactory(observePagedTransactionQueryUseCase, observeAccountsAndTagsUseCase, syncMoreTransactionsUseCase, getNoSearchResultsInfoUseCase, isUserOverAccountThresholdUseCase, syncAccountsTransactionsUseCase, developerOptionsManager, dispatchers));
  }
}
