/*
 * Supplies SyncPayeesUseCase instances by having UseCaseModule build one from a PayeeApiService, a
 * PayeeLocalDataSource and a RequireCurrentUserUseCase. create and the constructor only store the
 * module and the three providers. get resolves each provider and hands the values to the static
 * syncPayeesUseCase, which calls the module and fails on a null result. No DefaultApiErrorHandler
 * takes part in this wiring.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payee.PayeeApiService;
import com.welnemex.android.payee.persistence.PayeeLocalDataSource;
import com.welnemex.android.payee.usecase.SyncPayeesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncPayeesUseCaseFactory implements Factory<SyncPayeesUseCase> {
  private final UseCaseModule module;

  private final Provider<PayeeApiService> apiProvider;

  private final Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public UseCaseModule_SyncPayeesUseCaseFactory(UseCaseModule module,
      Provider<PayeeApiService> apiProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.payeeLocalDataSourceProvider = payeeLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public SyncPayeesUseCase get() {
    // Java evaluates these arguments left to right, so the providers are queried in the order api,
    // data source, user use case, once per get call.
    return syncPayeesUseCase(module, apiProvider.get(), payeeLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static UseCaseModule_SyncPayeesUseCaseFactory create(UseCaseModule module,
      Provider<PayeeApiService> apiProvider,
      Provider<PayeeLocalDataSource> payeeLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new UseCaseModule_SyncPayeesUseCaseFactory(module, apiProvider, payeeLocalDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static SyncPayeesUseCase syncPayeesUseCase(UseCaseModule instance, PayeeApiService api,
      PayeeLocalDataSource payeeLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // Throws NullPointerException if the module method returns null, instead of letting a null use
    // case reach whoever asked this factory.
    return Preconditions.checkNotNullFromProvides(instance.syncPayeesUseCase(api, payeeLocalDataSource, requireCurrentUserUseCase));
  }
}
