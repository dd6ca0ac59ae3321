/*
 * Supplies TransactionListViewModelFactory through Dagger's Factory interface, built by the
 * TransactionDi module from six resolved dependencies. Those are the paged-transactions,
 * header-state and content-state use cases, the account-threshold use case, the accounts-sync use
 * case and a DispatcherProvider. Three of these types are ones the sibling factories in this
 * package supply: the paged use case, the content-state use case and the accounts-sync use case.
 * Every get() resolves all six Providers and passes them to the static provision method, which
 * rejects a null result. This sits at the end of the chain shown here, so resolving it can pull in
 * the DAO, network and sync objects further down.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.transaction.presentation.list.TransactionListViewModelFactory;
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase;
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase;
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase;
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_TransactionListViewModelFactoryFactory implements Factory<TransactionListViewModelFactory> {
  /**
   * The module whose transactionListViewModelFactory method does the construction. A null module
   * is only noticed when get() reaches the provision method.
   */
  private final TransactionDi module;

  /**
   * Provider for the paged transactions use case. When resolved, it may in turn resolve a DAO, the
   * sync-more use case and dispatchers, depending on how it is wired.
   */
  private final Provider<ObservePagedTransactionsForAccountUseCase> observePagedTransactionsForAccountUseCaseProvider;

  private final Provider<ObserveTransactionListHeaderViewStateUseCase> observeTransactionListHeaderViewStateUseCaseProvider;

  private final Provider<ObserveTransactionListContentViewStateUseCase> observeTransactionListContentViewStateUseCaseProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  /**
   * Provider for the accounts-sync use case. Resolving it may create the network and persistence
   * dependencies that use case needs.
   */
  private final Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider;

  /**
   * Holds a Provider of DispatcherProvider despite the plural name. It is unwrapped once per get()
   * and passed as the dispatchers argument.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * The parameter order must match the module method's order, because get() forwards values
   * positionally. Storing the Providers resolves nothing.
   */
  public TransactionDi_TransactionListViewModelFactoryFactory(TransactionDi module,
      Provider<ObservePagedTransactionsForAccountUseCase> observePagedTransactionsForAccountUseCaseProvider,
      Provider<ObserveTransactionListHeaderViewStateUseCase> observeTransactionListHeaderViewStateUseCaseProvider,
      Provider<ObserveTransactionListContentViewStateUseCase> observeTransactionListContentViewStateUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observePagedTransactionsForAccountUseCaseProvider = observePagedTransactionsForAccountUseCaseProvider;
    this.observeTransactionListHeaderViewStateUseCaseProvider = observeTransactionListHeaderViewStateUseCaseProvider;
    this.observeTransactionListContentViewStateUseCaseProvider = observeTransactionListContentViewStateUseCaseProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
    this.syncAccountsTransactionsUseCaseProvider = syncAccountsTransactionsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Resolves all six dependencies on every call, left to right. An exception from any Provider
   * stops the call before the module is invoked, and this class keeps nothing from a failed or
   * successful call.
   */
  @Override
  public TransactionListViewModelFactory get() {
    return transactionListViewModelFactory(module, observePagedTransactionsForAccountUseCaseProvider.get(), observeTransactionListHeaderViewStateUseCaseProvider.get(), observeTransactionListContentViewStateUseCaseProvider.get(), isUserOverAccountThresholdUseCaseProvider.get(), syncAccountsTransactionsUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static factory that forwards its six Providers and the module to the constructor in the same
   * order.
   */
  public static TransactionDi_TransactionListViewModelFactoryFactory create(TransactionDi module,
      Provider<ObservePagedTransactionsForAccountUseCase> observePagedTransactionsForAccountUseCaseProvider,
      Provider<ObserveTransactionListHeaderViewStateUseCase> observeTransactionListHeaderViewStateUseCaseProvider,
      Provider<ObserveTransactionListContentViewStateUseCase> observeTransactionListContentViewStateUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_TransactionListViewModelFactoryFactory(module, observePagedTransactionsForAccountUseCaseProvider, observeTransactionListHeaderViewStateUseCaseProvider, observeTransactionListContentViewStateUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, syncAccountsTransactionsUseCaseProvider, dispatchersProvider);
  }

  /**
   * Both get() and direct callers go through this method with already resolved dependencies.
   * checkNotNullFromProvides throws NullPointerException when the module's
   * transactionListViewModelFactory returns null, so callers can rely on a non-null view model
   * factory.
   */
  public static TransactionListViewModelFactory transactionListViewModelFactory(
      TransactionDi instance,
      ObservePagedTransactionsForAccountUseCase observePagedTransactionsForAccountUseCase,
      ObserveTransactionListHeaderViewStateUseCase observeTransactionListHeaderViewStateUseCase,
      ObserveTransactionListContentViewStateUseCase observeTransactionListContentViewStateUseCase,
      IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase,
      SyncAccountsTransactionsUseCase syncAccountsTransactionsUseCase,
      DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.transactionListViewModelFactory(observePagedTransactionsForAccountUseCase, observeTransactionListHeaderViewStateUseCase, observeTransactionListContentViewStateUseCase, isUserOverAccountThresholdUseCase, syncAccountsTransactionsUseCase, dispatchers));
  }
}
