/*
 * Supplies SyncPaymentsConfigurationUseCase instances by having UseCaseModule build one from a
 * PaymentApi, a DefaultApiErrorHandler, a PaymentsConfigurationLocalDataSource and a
 * RequireCurrentUserUseCase. Construction through create or the constructor only stores the module
 * and the four providers. get resolves them in parameter order and delegates to the static
 * syncPaymentsConfigurationUseCase, which invokes the module and rejects a null result. Nothing is
 * cached here, so each get call yields whatever the module returns for that call.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.payment.network.PaymentApi;
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource;
import com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncPaymentsConfigurationUseCaseFactory implements Factory<SyncPaymentsConfigurationUseCase> {
  private final UseCaseModule module;

  private final Provider<PaymentApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The providers are kept unresolved, so each dependency is obtained only when get runs, not when
   * this factory is created. No null checks happen at this point.
   */
  public UseCaseModule_SyncPaymentsConfigurationUseCaseFactory(UseCaseModule module,
      Provider<PaymentApi> apiProvider, Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.paymentsConfigurationLocalDataSourceProvider = paymentsConfigurationLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public SyncPaymentsConfigurationUseCase get() {
    // Each get call asks every provider again. Whether that gives new or shared dependency objects
    // is up to those providers.
    return syncPaymentsConfigurationUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), paymentsConfigurationLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static UseCaseModule_SyncPaymentsConfigurationUseCaseFactory create(
      UseCaseModule module, Provider<PaymentApi> apiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<PaymentsConfigurationLocalDataSource> paymentsConfigurationLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new UseCaseModule_SyncPaymentsConfigurationUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, paymentsConfigurationLocalDataSourceProvider, requireCurrentUserUseCaseProvider);
  }

  public static SyncPaymentsConfigurationUseCase syncPaymentsConfigurationUseCase(UseCaseModule instance,
      PaymentApi api, DefaultApiErrorHandler errorHandler,
      PaymentsConfigurationLocalDataSource paymentsConfigurationLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null. A
    // null from the module therefore surfaces at this call rather than later, where the use case
    // is used.
    return Preconditions.checkNotNullFromProvides(instance.syncPaymentsConfigurationUseCase(api, errorHandler, paymentsConfigurationLocalDataSource, requireCurrentUserUseCase));
  }
}
