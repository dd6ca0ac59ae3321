/*
 * Supplies SyncPaymentsUseCase instances by having UseCaseModule build one from six dependencies:
 * a PaymentApi, a DefaultApiErrorHandler, a PaymentLocalDataSource, a RequireCurrentUserUseCase,
 * an UpdatedSinceLocalDataSource and an EtagRepository. The constructor and create store the
 * module and these providers without resolving them. get pulls one value from each provider, in
 * the same order as the fields, and passes them to the static syncPaymentsUseCase, which calls the
 * module and rejects a null result. This factory keeps no instance of its own, so each get call
 * goes back to the module.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.payment.network.PaymentApi;
import com.welnemex.android.payment.persistence.PaymentLocalDataSource;
import com.welnemex.android.payment.usecase.SyncPaymentsUseCase;
import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncPaymentsUseCaseFactory implements Factory<SyncPaymentsUseCase> {
  private final UseCaseModule module;

  private final Provider<PaymentApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UpdatedSinceLocalDataSource> updatedSinceLocalDataSourceProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  /**
   * Providers are stored unchecked, so a null one fails only when get dereferences it.
   */
  public UseCaseModule_SyncPaymentsUseCaseFactory(UseCaseModule module,
      Provider<PaymentApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdatedSinceLocalDataSource> updatedSinceLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.paymentLocalDataSourceProvider = paymentLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.updatedSinceLocalDataSourceProvider = updatedSinceLocalDataSourceProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
  }

  @Override
  public SyncPaymentsUseCase get() {
    // The arguments are evaluated left to right, so etagRepositoryProvider is queried last. Every
    // get call queries all six providers again.
    return syncPaymentsUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), paymentLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), updatedSinceLocalDataSourceProvider.get(), etagRepositoryProvider.get());
  }

  public static UseCaseModule_SyncPaymentsUseCaseFactory create(UseCaseModule module,
      Provider<PaymentApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<PaymentLocalDataSource> paymentLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdatedSinceLocalDataSource> updatedSinceLocalDataSourceProvider,
      Provider<EtagRepository> etagRepositoryProvider) {
    // create is equivalent to calling the constructor with the same seven arguments.
    return new UseCaseModule_SyncPaymentsUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, paymentLocalDataSourceProvider, requireCurrentUserUseCaseProvider, updatedSinceLocalDataSourceProvider, etagRepositoryProvider);
  }

  public static SyncPaymentsUseCase syncPaymentsUseCase(UseCaseModule instance, PaymentApi api,
      DefaultApiErrorHandler errorHandler, PaymentLocalDataSource paymentLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      UpdatedSinceLocalDataSource updatedSinceLocalDataSource, EtagRepository etagRepository) {
    // Besides serving get, this public static method lets a caller pass already resolved
    // dependencies directly. The null check on the module's result applies either way.
    return Preconditions.checkNotNullFromProvides(instance.syncPaymentsUseCase(api, errorHandler, paymentLocalDataSource, requireCurrentUserUseCase, updatedSinceLocalDataSource, etagRepository));
  }
}
