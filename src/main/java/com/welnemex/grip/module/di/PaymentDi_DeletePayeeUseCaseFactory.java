/*
 * Builds a DeletePayeeUseCase through the PaymentDi module rather than PayeeDi, though it takes
 * the same three kinds of input as the edit and creation factories. The order differs here: the
 * PayeeApiService comes first, then the local payee data source, then the current-user use case.
 * get() resolves the providers in that order and passes them to the static deletePayeeUseCase,
 * which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.payee.PayeeApiService;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payee.usecase.DeletePayeeUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentDi_DeletePayeeUseCaseFactory implements Factory<DeletePayeeUseCase> {
  private final PaymentDi module;

  private final Provider<PayeeApiService> payeeServiceProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public PaymentDi_DeletePayeeUseCaseFactory(PaymentDi module,
      Provider<PayeeApiService> payeeServiceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.payeeServiceProvider = payeeServiceProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public DeletePayeeUseCase get() {
    // The API service provider is asked first here, so a failure there stops the data source and
    // user providers from being reached. In the PayeeDi factories the user provider runs first
    // instead.
    return deletePayeeUseCase(module, payeeServiceProvider.get(), payeeLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static PaymentDi_DeletePayeeUseCaseFactory create(PaymentDi module,
      Provider<PayeeApiService> payeeServiceProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new PaymentDi_DeletePayeeUseCaseFactory(module, payeeServiceProvider, payeeLocalDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static DeletePayeeUseCase deletePayeeUseCase(PaymentDi module,
      PayeeApiService payeeService, PayeeLocalDataSource payeeLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    return Preconditions.checkNotNullFromProvides(module.deletePayeeUseCase(payeeService, payeeLocalDataSource, requireCurrentUserUseCase));
  }
}
