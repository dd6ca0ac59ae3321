/*
 * Supplies a TransactionNounSearchViewModelFactory on request by taking one dependency from each
 * of ten providers and passing them, with the MessageModule instance, to that module's
 * provideTransactionNounSearchViewModelFactory method. The dependencies cover attachable handling
 * (get, add, remove), paged transaction queries, account and institution observation, transaction
 * syncing and dispatchers. Construction only stores references, and every get call resolves all
 * providers again and invokes the module again, so any sharing of instances depends on the
 * providers. A null result from the module method raises an exception instead of being returned.
 */
package com.welnemex.grip.message;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase;
import com.welnemex.android.conversations.noun.transaction.TransactionNounSearchViewModelFactory;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase;
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase;
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase;
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase;
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageModule_ProvideTransactionNounSearchViewModelFactoryFactory implements Factory<TransactionNounSearchViewModelFactory> {
  /**
   * Module whose provider method builds the result; it is called on every get rather than once.
   */
  private final MessageModule module;

  /**
   * The three attachable providers supply the get, add and remove use cases, which come first in
   * the module call in that order.
   */
  private final Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider;

  private final Provider<AddAttachableUseCase> addAttachableUseCaseProvider;

  private final Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider;

  /**
   * Supplies the paged transaction query use case, passed fourth, right after the attachable use
   * cases.
   */
  private final Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider;

  /**
   * Supplies the account threshold check, passed between the paged query and the enabled-accounts
   * observer.
   */
  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  /**
   * Supplies the observer of enabled display accounts, passed sixth.
   */
  private final Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider;

  /**
   * Supplies the primary institution observer, passed seventh.
   */
  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  /**
   * Supplies the account transaction sync use case, passed eighth.
   */
  private final Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider;

  /**
   * Supplies the use case that observes whether accounts have transactions, passed ninth.
   */
  private final Provider<ObserveDoAccountsHaveTransactionsUseCase> observeDoAccountsHaveTransactionsUseCaseProvider;

  /**
   * Supplies the DispatcherProvider, which is always passed last.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Stores all eleven references as given; no provider is called here, so creating this object
   * builds none of the use cases.
   */
  public MessageModule_ProvideTransactionNounSearchViewModelFactoryFactory(MessageModule module,
      Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider,
      Provider<AddAttachableUseCase> addAttachableUseCaseProvider,
      Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider,
      Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<ObserveDoAccountsHaveTransactionsUseCase> observeDoAccountsHaveTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.getAttachablesUseCaseProvider = getAttachablesUseCaseProvider;
    this.addAttachableUseCaseProvider = addAttachableUseCaseProvider;
    this.removeAttachableUseCaseProvider = removeAttachableUseCaseProvider;
    this.observePagedTransactionQueryUseCaseProvider = observePagedTransactionQueryUseCaseProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
    this.observeEnabledDisplayAccountsUseCaseProvider = observeEnabledDisplayAccountsUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.syncAccountsTransactionsUseCaseProvider = syncAccountsTransactionsUseCaseProvider;
    this.observeDoAccountsHaveTransactionsUseCaseProvider = observeDoAccountsHaveTransactionsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Fetches one instance from each of the ten providers in the module method's parameter order and
   * delegates to the static provide method. A provider that creates new objects therefore yields a
   * fresh factory on each call.
   */
  @Override
  public TransactionNounSearchViewModelFactory get() {
    return provideTransactionNounSearchViewModelFactory(module, getAttachablesUseCaseProvider.get(), addAttachableUseCaseProvider.get(), removeAttachableUseCaseProvider.get(), observePagedTransactionQueryUseCaseProvider.get(), isUserOverAccountThresholdUseCaseProvider.get(), observeEnabledDisplayAccountsUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), syncAccountsTransactionsUseCaseProvider.get(), observeDoAccountsHaveTransactionsUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same eleven arguments in the same order and
   * storing them without calling any provider.
   */
  public static MessageModule_ProvideTransactionNounSearchViewModelFactoryFactory create(
      MessageModule module, Provider<GetAttachablesUseCase> getAttachablesUseCaseProvider,
      Provider<AddAttachableUseCase> addAttachableUseCaseProvider,
      Provider<RemoveAttachableUseCase> removeAttachableUseCaseProvider,
      Provider<ObservePagedTransactionQueryUseCase> observePagedTransactionQueryUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<SyncAccountsTransactionsUseCase> syncAccountsTransactionsUseCaseProvider,
      Provider<ObserveDoAccountsHaveTransactionsUseCase> observeDoAccountsHaveTransactionsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new MessageModule_ProvideTransactionNounSearchViewModelFactoryFactory(module, getAttachablesUseCaseProvider, addAttachableUseCaseProvider, removeAttachableUseCaseProvider, observePagedTransactionQueryUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, observeEnabledDisplayAccountsUseCaseProvider, observePrimaryInstitutionUseCaseProvider, syncAccountsTransactionsUseCaseProvider, observeDoAccountsHaveTransactionsUseCaseProvider, dispatchersProvider);
  }

  /**
   * Static, so callers holding ready instances can build the factory without a provider-backed
   * object. The module is passed as the first argument because the provide method is an instance
   * method on it.
   */
  public static TransactionNounSearchViewModelFactory provideTransactionNounSearchViewModelFactory(
      MessageModule instance, GetAttachablesUseCase getAttachablesUseCase,
      AddAttachableUseCase addAttachableUseCase,
      RemoveAttachableUseCase removeAttachableUseCase,
      ObservePagedTransactionQueryUseCase observePagedTransactionQueryUseCase,
      IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase,
      ObserveEnabledDisplayAccountsUseCase observeEnabledDisplayAccountsUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      SyncAccountsTransactionsUseCase syncAccountsTransactionsUseCase,
      ObserveDoAccountsHaveTransactionsUseCase observeDoAccountsHaveTransactionsUseCase,
      DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // and otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionNounSearchViewModelFactory(getAttachablesUseCase, addAttachableUseCase, removeAttachableUseCase, observePagedTransactionQueryUseCase, isUserOverAccountThresholdUseCase, observeEnabledDisplayAccountsUseCase, observePrimaryInstitutionUseCase, syncAccountsTransactionsUseCase, observeDoAccountsHaveTransactionsUseCase, dispatchers));
  }
}
