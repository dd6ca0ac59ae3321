/*
 * Creates an EditPayeeUseCase from the PayeeDi module using three inputs: a current-user use case,
 * a local payee data source and a PayeeApiService. The constructor and create() only store the
 * providers. get() resolves them in that order and forwards the values to the static
 * editPayeeUseCase, which calls the module and turns a null result into a NullPointerException.
 * The static method can also be called directly with ready instances, which skips the providers
 * altogether.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.payee.PayeeApiService;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payee.usecase.EditPayeeUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PayeeDi_EditPayeeUseCaseFactory implements Factory<EditPayeeUseCase> {
  private final PayeeDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<PayeeApiService> payeeApiServiceProvider;

  public PayeeDi_EditPayeeUseCaseFactory(PayeeDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PayeeApiService> payeeApiServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.payeeApiServiceProvider = payeeApiServiceProvider;
  }

  @Override
  public EditPayeeUseCase get() {
    // Each call asks all three providers again and calls the module again, and this class keeps no
    // instance between calls.
    return editPayeeUseCase(module, requireCurrentUserUseCaseProvider.get(), payeeLocalDataSourceProvider.get(), payeeApiServiceProvider.get());
  }

  public static PayeeDi_EditPayeeUseCaseFactory create(PayeeDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<PayeeApiService> payeeApiServiceProvider) {
    return new PayeeDi_EditPayeeUseCaseFactory(module, requireCurrentUserUseCaseProvider, payeeLocalDataSourceProvider, payeeApiServiceProvider);
  }

  public static EditPayeeUseCase editPayeeUseCase(PayeeDi module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      PayeeLocalDataSource payeeLocalDataSource, PayeeApiService payeeApiService) {
    // The three values must follow the module method's parameter order. Each has its own type, so
    // a swap would fail to compile rather than run with wrong inputs.
    return Preconditions.checkNotNullFromProvides(module.editPayeeUseCase(requireCurrentUserUseCase, payeeLocalDataSource, payeeApiService));
  }
}
