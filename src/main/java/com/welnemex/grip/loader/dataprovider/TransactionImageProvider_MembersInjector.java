/*
 * Dagger members injector for TransactionImageProvider that assigns two fields, the
 * TransactionImageDao and the RequireCurrentUserUseCase. injectMembers takes a value from each
 * stored Provider and passes it to the matching static helper, first the DAO and then the use
 * case.
 */
package com.welnemex.grip.loader.dataprovider;

import com.welnemex.android.transaction.persistence.TransactionImageDao;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionImageProvider_MembersInjector implements MembersInjector<TransactionImageProvider> {
  private final Provider<TransactionImageDao> transactionImageDaoProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public TransactionImageProvider_MembersInjector(
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.transactionImageDaoProvider = transactionImageDaoProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  public static MembersInjector<TransactionImageProvider> create(
      Provider<TransactionImageDao> transactionImageDaoProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new TransactionImageProvider_MembersInjector(transactionImageDaoProvider, requireCurrentUserUseCaseProvider);
  }

  /**
   * Both gets happen here, at injection time, not when the injector is created; if the DAO
   * provider throws, neither field is set.
   */
  @Override
  public void injectMembers(TransactionImageProvider instance) {
    injectTransactionImageDao(instance, transactionImageDaoProvider.get());
    injectRequireCurrentUserUseCase(instance, requireCurrentUserUseCaseProvider.get());
  }

  /**
   * Direct field write with no null check, so the field cannot be private.
   */
  public static void injectTransactionImageDao(TransactionImageProvider instance,
      TransactionImageDao transactionImageDao) {
    instance.transactionImageDao = transactionImageDao;
  }

  public static void injectRequireCurrentUserUseCase(TransactionImageProvider instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    instance.requireCurrentUserUseCase = requireCurrentUserUseCase;
  }
}
