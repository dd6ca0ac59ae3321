/*
 * Supplies RemoteDepositViewModel.Factory by passing a GetDepositLimitsUseCase and a
 * DispatcherProvider to DepositDi.remoteDepositViewModelFactory. The result passes through a null
 * check before it is returned.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.remotedeposit.RemoteDepositViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds the nested RemoteDepositViewModel.Factory, not RemoteDepositViewModel itself, so this
 * class hands out the Factory object that DepositDi returns.
 */
public final class DepositDi_RemoteDepositViewModelFactoryFactory implements Factory<RemoteDepositViewModel.Factory> {
  private final DepositDi module;

  private final Provider<GetDepositLimitsUseCase> getDepositLimitsUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public DepositDi_RemoteDepositViewModelFactoryFactory(DepositDi module,
      Provider<GetDepositLimitsUseCase> getDepositLimitsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.getDepositLimitsUseCaseProvider = getDepositLimitsUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public RemoteDepositViewModel.Factory get() {
    // Each call resolves the limits use case and the dispatchers again and asks the module again.
    return remoteDepositViewModelFactory(module, getDepositLimitsUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static DepositDi_RemoteDepositViewModelFactoryFactory create(DepositDi module,
      Provider<GetDepositLimitsUseCase> getDepositLimitsUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new DepositDi_RemoteDepositViewModelFactoryFactory(module, getDepositLimitsUseCaseProvider, dispatchersProvider);
  }

  public static RemoteDepositViewModel.Factory remoteDepositViewModelFactory(DepositDi instance,
      GetDepositLimitsUseCase getDepositLimitsUseCase, DispatcherProvider dispatchers) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.remoteDepositViewModelFactory(getDepositLimitsUseCase, dispatchers));
  }
}
