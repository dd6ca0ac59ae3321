/*
 * Supplies TransactionDetailsViewModelFactory through Dagger's Factory interface by handing five
 * resolved dependencies to the TransactionDi module. Those dependencies are the
 * observe-details-state, check-image, edit and account-threshold use cases plus a
 * DispatcherProvider. The Providers stay unresolved until get() runs. Every get() resolves all
 * five, calls the static provision method, and that method refuses a null result from the module.
 * Construction logic lives in the module; this class only wires Providers to it.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.transaction.presentation.details.TransactionDetailsViewModelFactory;
import com.welnemex.android.transaction.usecase.EditTransactionUseCase;
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase;
import com.welnemex.android.transaction.usecase.ObserveTransactionDetailsStateUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_TransactionDetailsViewModelFactoryFactory implements Factory<TransactionDetailsViewModelFactory> {
  /**
   * The module that builds the view model factory. It is stored as given, and a null value
   * surfaces as NullPointerException inside the provision method.
   */
  private final TransactionDi module;

  private final Provider<ObserveTransactionDetailsStateUseCase> observeTransactionDetailsStateUseCaseProvider;

  private final Provider<GetProviderCheckImagesUseCase> getProviderCheckImagesUseCaseProvider;

  private final Provider<EditTransactionUseCase> editTransactionUseCaseProvider;

  private final Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider;

  /**
   * The field is named dispatchersProvider but holds a Provider of DispatcherProvider. Its get()
   * yields the DispatcherProvider itself, which is passed on as the dispatchers argument.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Stores the module and the five Providers without calling any of them, so building this factory
   * triggers no dependency creation.
   */
  public TransactionDi_TransactionDetailsViewModelFactoryFactory(TransactionDi module,
      Provider<ObserveTransactionDetailsStateUseCase> observeTransactionDetailsStateUseCaseProvider,
      Provider<GetProviderCheckImagesUseCase> getProviderCheckImagesUseCaseProvider,
      Provider<EditTransactionUseCase> editTransactionUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.observeTransactionDetailsStateUseCaseProvider = observeTransactionDetailsStateUseCaseProvider;
    this.getProviderCheckImagesUseCaseProvider = getProviderCheckImagesUseCaseProvider;
    this.editTransactionUseCaseProvider = editTransactionUseCaseProvider;
    this.isUserOverAccountThresholdUseCaseProvider = isUserOverAccountThresholdUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Resolves the five dependencies on every call, in the order the module method declares them,
   * and passes them straight through. No result is cached here, so repeated calls go back to the
   * module each time.
   */
  @Override
  public TransactionDetailsViewModelFactory get() {
    return transactionDetailsViewModelFactory(module, observeTransactionDetailsStateUseCaseProvider.get(), getProviderCheckImagesUseCaseProvider.get(), editTransactionUseCaseProvider.get(), isUserOverAccountThresholdUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * A static factory that only forwards its arguments to the constructor.
   */
  public static TransactionDi_TransactionDetailsViewModelFactoryFactory create(
      TransactionDi module,
      Provider<ObserveTransactionDetailsStateUseCase> observeTransactionDetailsStateUseCaseProvider,
      Provider<GetProviderCheckImagesUseCase> getProviderCheckImagesUseCaseProvider,
      Provider<EditTransactionUseCase> editTransactionUseCaseProvider,
      Provider<IsUserOverAccountThresholdUseCase> isUserOverAccountThresholdUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_TransactionDetailsViewModelFactoryFactory(module, observeTransactionDetailsStateUseCaseProvider, getProviderCheckImagesUseCaseProvider, editTransactionUseCaseProvider, isUserOverAccountThresholdUseCaseProvider, dispatchersProvider);
  }

  /**
   * Direct entry for callers holding resolved dependencies; get() routes through here too.
   * checkNotNullFromProvides turns a null from the module's transactionDetailsViewModelFactory
   * into a NullPointerException, so a null view model factory is never returned.
   */
  public static TransactionDetailsViewModelFactory transactionDetailsViewModelFactory(
      TransactionDi instance,
      ObserveTransactionDetailsStateUseCase observeTransactionDetailsStateUseCase,
      GetProviderCheckImagesUseCase getProviderCheckImagesUseCase,
      EditTransactionUseCase editTransactionUseCase,
      IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase,
      DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.transactionDetailsViewModelFactory(observeTransactionDetailsStateUseCase, getProviderCheckImagesUseCase, editTransactionUseCase, isUserOverAccountThresholdUseCase, dispatchers));
  }
}
