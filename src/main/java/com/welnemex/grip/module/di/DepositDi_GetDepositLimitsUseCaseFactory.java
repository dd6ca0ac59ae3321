/*
 * Creates a GetDepositLimitsUseCase by feeding the current-user requirement use case and a
 * RemoteDepositNetworkService into DepositDi.getDepositLimitsUseCase. Both dependencies come from
 * providers read when get() runs, and the static provision method checks the module's result for
 * null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.deposit.network.RemoteDepositNetworkService;
import com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositDi_GetDepositLimitsUseCaseFactory implements Factory<GetDepositLimitsUseCase> {
  private final DepositDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Requests the same RemoteDepositNetworkService type as DepositDi_SubmitDepositUseCaseFactory,
   * so both use cases depend on one network service binding.
   */
  private final Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider;

  public DepositDi_GetDepositLimitsUseCaseFactory(DepositDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.remoteDepositNetworkServiceProvider = remoteDepositNetworkServiceProvider;
  }

  @Override
  public GetDepositLimitsUseCase get() {
    // Resolves the user use case before the network service, then calls the module. Repeated calls
    // repeat both lookups.
    return getDepositLimitsUseCase(module, requireCurrentUserUseCaseProvider.get(), remoteDepositNetworkServiceProvider.get());
  }

  public static DepositDi_GetDepositLimitsUseCaseFactory create(DepositDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider) {
    return new DepositDi_GetDepositLimitsUseCaseFactory(module, requireCurrentUserUseCaseProvider, remoteDepositNetworkServiceProvider);
  }

  public static GetDepositLimitsUseCase getDepositLimitsUseCase(DepositDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      RemoteDepositNetworkService remoteDepositNetworkService) {
    // Throws NullPointerException when the module returns null, instead of passing null to the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.getDepositLimitsUseCase(requireCurrentUserUseCase, remoteDepositNetworkService));
  }
}
