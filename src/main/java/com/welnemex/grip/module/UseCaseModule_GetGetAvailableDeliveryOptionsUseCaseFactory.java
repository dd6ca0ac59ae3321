/*
 * Supplies GetAvailableDeliveryOptionsUseCase instances to Dagger. It holds the UseCaseModule plus
 * two providers. On each get() it pulls the current-user use case and the payment network service
 * from those providers and hands both to the module's builder method. The static helper makes the
 * actual module call, so a caller that already has the two instances can build the use case
 * without going through providers.
 */
package com.welnemex.grip.module;

import com.welnemex.android.payment.network.PaymentNetworkService;
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_GetGetAvailableDeliveryOptionsUseCaseFactory implements Factory<GetAvailableDeliveryOptionsUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<PaymentNetworkService> paymentNetworkServiceProvider;

  public UseCaseModule_GetGetAvailableDeliveryOptionsUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.paymentNetworkServiceProvider = paymentNetworkServiceProvider;
  }

  @Override
  public GetAvailableDeliveryOptionsUseCase get() {
    // Both providers are asked in argument order, left to right, every time get() runs. Nothing is
    // cached here, so whether the same dependency instances come back depends on how those
    // bindings are scoped.
    return getGetAvailableDeliveryOptionsUseCase(module, requireCurrentUserUseCaseProvider.get(), paymentNetworkServiceProvider.get());
  }

  public static UseCaseModule_GetGetAvailableDeliveryOptionsUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<PaymentNetworkService> paymentNetworkServiceProvider) {
    return new UseCaseModule_GetGetAvailableDeliveryOptionsUseCaseFactory(module, requireCurrentUserUseCaseProvider, paymentNetworkServiceProvider);
  }

  public static GetAvailableDeliveryOptionsUseCase getGetAvailableDeliveryOptionsUseCase(
      UseCaseModule instance, RequireCurrentUserUseCase rcuuc, PaymentNetworkService paymentNetworkService) {
    return Preconditions.checkNotNullFromProvides(instance.getGetAvailableDeliveryOptionsUseCase(rcuuc, paymentNetworkService));
  }
}
