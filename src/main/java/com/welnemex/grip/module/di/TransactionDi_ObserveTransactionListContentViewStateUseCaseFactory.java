/*
 * Supplies ObserveTransactionListContentViewStateUseCase through Dagger's Factory interface by
 * delegating construction to the TransactionDi module. The class holds the module and three
 * Providers. Each call to get() pulls one value from every Provider and passes them to the static
 * provision method, which calls the module and rejects a null result. The use case produced here
 * is one of the inputs that TransactionDi_TransactionListViewModelFactoryFactory asks for.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase;
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_ObserveTransactionListContentViewStateUseCaseFactory implements Factory<ObserveTransactionListContentViewStateUseCase> {
  /**
   * The module whose instance method builds the use case. It is stored unchecked, so a null module
   * fails with NullPointerException only when get() calls into it.
   */
  private final TransactionDi module;

  private final Provider<ObserveAccountUseCase> observeAccountUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider;

  /**
   * Only stores the references and calls no Provider here, so no dependency is resolved until
   * get() runs.
   */
  public TransactionDi_ObserveTransactionListContentViewStateUseCaseFactory(
      TransactionDi module, Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider) {
    this.module = module;
    this.observeAccountUseCaseProvider = observeAccountUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.userPreferencesLocalDataSourceProvider = userPreferencesLocalDataSourceProvider;
  }

  /**
   * Resolves all three dependencies again on every call, left to right in the module method's
   * parameter order. This class keeps no cached result, so whether callers share one use case
   * depends on the Providers and the module.
   */
  @Override
  public ObserveTransactionListContentViewStateUseCase get() {
    return observeTransactionListContentViewStateUseCase(module, observeAccountUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), userPreferencesLocalDataSourceProvider.get());
  }

  /**
   * A static route to the constructor that takes the same arguments in the same order.
   */
  public static TransactionDi_ObserveTransactionListContentViewStateUseCaseFactory create(
      TransactionDi module, Provider<ObserveAccountUseCase> observeAccountUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<UserPreferencesLocalDataSource> userPreferencesLocalDataSourceProvider) {
    return new TransactionDi_ObserveTransactionListContentViewStateUseCaseFactory(module, observeAccountUseCaseProvider, observePrimaryInstitutionUseCaseProvider, userPreferencesLocalDataSourceProvider);
  }

  /**
   * Callers that already hold resolved dependencies can use this directly, and get() also funnels
   * through it, so both paths share the same null check. checkNotNullFromProvides throws
   * NullPointerException if the module returns null, so a caller never receives null from here.
   */
  public static ObserveTransactionListContentViewStateUseCase observeTransactionListContentViewStateUseCase(
      TransactionDi instance, ObserveAccountUseCase observeAccountUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      UserPreferencesLocalDataSource userPreferencesLocalDataSource) {
    return Preconditions.checkNotNullFromProvides(instance.observeTransactionListContentViewStateUseCase(observeAccountUseCase, observePrimaryInstitutionUseCase, userPreferencesLocalDataSource));
  }
}
