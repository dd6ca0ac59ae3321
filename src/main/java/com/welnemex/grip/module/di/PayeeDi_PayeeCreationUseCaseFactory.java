/*
 * Creates a PayeeCreationUseCase from the PayeeDi module with the same three inputs, in the same
 * order, as the edit-payee factory: a current-user use case, a local payee data source and a
 * PayeeApiService. get() resolves those providers and passes the values to the static
 * payeeCreationUseCase. That method calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.payee.PayeeApiService;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payee.usecase.PayeeCreationUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayeeDi_PayeeCreationUseCaseFactory implements Factory<PayeeCreationUseCase> {
  private final PayeeDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<PayeeApiService> payeeApiServiceProvider;

  public PayeeDi_PayeeCreationUseCaseFactory(PayeeDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PayeeApiService> payeeApiServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.payeeApiServiceProvider = payeeApiServiceProvider;
  }

  @Override
  public PayeeCreationUseCase get() {
    // The provider calls run in the order of the module's parameters, and argument evaluation goes
    // left to right. So a throw from the user provider leaves the data source and API service
    // providers untouched, and the module is never called.
    return payeeCreationUseCase(module, requireCurrentUserUseCaseProvider.get(), payeeLocalDataSourceProvider.get(), payeeApiServiceProvider.get());
  }

  public static PayeeDi_PayeeCreationUseCaseFactory create(PayeeDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PayeeApiService> payeeApiServiceProvider) {
    return new PayeeDi_PayeeCreationUseCaseFactory(module, requireCurrentUserUseCaseProvider, payeeLocalDataSourceProvider, payeeApiServiceProvider);
  }

  public static PayeeCreationUseCase payeeCreationUseCase(PayeeDi module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PayeeLocalDataSource payeeLocalDataSource, PayeeApiService payeeApiService) {
    // When the reference it receives is not null, checkNotNullFromProvides returns that same
    // reference unchanged.
    return Preconditions.checkNotNullFromProvides(module.payeeCreationUseCase(requireCurrentUserUseCase, payeeLocalDataSource, payeeApiService));
  }
}
