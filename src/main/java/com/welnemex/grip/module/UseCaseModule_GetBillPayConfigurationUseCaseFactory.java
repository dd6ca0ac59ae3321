/*
 * Supplies GetBillPayConfigurationUseCase instances to Dagger by passing the current-user use
 * case, a bill-pay configuration network service and a dispatcher provider to
 * UseCaseModule.getBillPayConfigurationUseCase. This one uses a network service rather than an API
 * type and takes no error handler. The three providers are stored when the factory is built; get()
 * resolves them and calls the static helper, which invokes the module and checks for null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.BillPayConfigurationNetworkService;
import com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetBillPayConfigurationUseCaseFactory implements Factory<GetBillPayConfigurationUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Provides the bill-pay configuration network service that is handed straight to the module
   * method.
   */
  private final Provider<BillPayConfigurationNetworkService> networkServiceProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_GetBillPayConfigurationUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<BillPayConfigurationNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public GetBillPayConfigurationUseCase get() {
    // Evaluation order is current user, network service, dispatchers; the values are not retained,
    // so each call asks the providers again.
    return getBillPayConfigurationUseCase(module, requireCurrentUserUseCaseProvider.get(), networkServiceProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_GetBillPayConfigurationUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<BillPayConfigurationNetworkService> networkServiceProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Delegates to the constructor with no extra checks.
    return new UseCaseModule_GetBillPayConfigurationUseCaseFactory(module, requireCurrentUserUseCaseProvider, networkServiceProvider, dispatchersProvider);
  }

  public static GetBillPayConfigurationUseCase getBillPayConfigurationUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      BillPayConfigurationNetworkService networkService,
      DispatcherProvider dispatchersProvider) {
    // Throws NullPointerException through checkNotNullFromProvides when the module yields null;
    // otherwise returns the module's object as is.
    return Preconditions.checkNotNullFromProvides(instance.getBillPayConfigurationUseCase(requireCurrentUserUseCase, networkService, dispatchersProvider));
  }
}
