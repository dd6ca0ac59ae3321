/*
 * Builds a SubmitDepositUseCase from the current-user requirement use case and a
 * RemoteDepositNetworkService via DepositDi.submitDepositUseCase. It takes the same two
 * dependencies, in the same order, as the deposit limits factory. Like that factory, it resolves
 * them only inside get().
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.deposit.network.RemoteDepositNetworkService;
import com.welnemex.android.deposit.usecase.SubmitDepositUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DepositDi_SubmitDepositUseCaseFactory implements Factory<SubmitDepositUseCase> {
  private final DepositDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider;

  public DepositDi_SubmitDepositUseCaseFactory(DepositDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.remoteDepositNetworkServiceProvider = remoteDepositNetworkServiceProvider;
  }

  @Override
  public SubmitDepositUseCase get() {
    // Both providers are read on every call, user use case first, and the module method runs each
    // time. No instance is retained.
    return submitDepositUseCase(module, requireCurrentUserUseCaseProvider.get(), remoteDepositNetworkServiceProvider.get());
  }

  public static DepositDi_SubmitDepositUseCaseFactory create(DepositDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RemoteDepositNetworkService> remoteDepositNetworkServiceProvider) {
    // Only constructs the factory. The providers stay untouched until get() is called.
    return new DepositDi_SubmitDepositUseCaseFactory(module, requireCurrentUserUseCaseProvider, remoteDepositNetworkServiceProvider);
  }

  public static SubmitDepositUseCase submitDepositUseCase(DepositDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      RemoteDepositNetworkService remoteDepositNetworkService) {
    // Rejects a null use case from the module by throwing NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.submitDepositUseCase(requireCurrentUserUseCase, remoteDepositNetworkService));
  }
}
