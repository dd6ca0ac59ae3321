/*
 * Supplies a BillPayFetchUseCase from a PayeeApiService, the current-user use case and a
 * DispatcherProvider, through the module's billPayFetchUseCase method. The three Providers are
 * resolved on every get(), and the static helper checks that the module result is not null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payee.PayeeApiService;
import com.welnemex.android.payee.usecase.BillPayFetchUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_BillPayFetchUseCaseFactory implements Factory<BillPayFetchUseCase> {
  private final UseCaseModule module;

  private final Provider<PayeeApiService> payeeServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The field is named dispatchersProvider, with a plural, while its type and role match the
   * dispatcherProvider fields in the other factories.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_BillPayFetchUseCaseFactory(UseCaseModule module,
      Provider<PayeeApiService> payeeServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.payeeServiceProvider = payeeServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public BillPayFetchUseCase get() {
    // The payee service, the current-user use case and the dispatchers are resolved in that order.
    // Each call builds its argument list afresh.
    return billPayFetchUseCase(module, payeeServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_BillPayFetchUseCaseFactory create(UseCaseModule module,
      Provider<PayeeApiService> payeeServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_BillPayFetchUseCaseFactory(module, payeeServiceProvider, requireCurrentUserUseCaseProvider, dispatchersProvider);
  }

  public static BillPayFetchUseCase billPayFetchUseCase(UseCaseModule instance,
      PayeeApiService payeeService, RequireCurrentUserUseCase requireCurrentUserUseCase,
      DispatcherProvider dispatchersProvider) {
    // The module result must be non-null, or checkNotNullFromProvides throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.billPayFetchUseCase(payeeService, requireCurrentUserUseCase, dispatchersProvider));
  }
}
