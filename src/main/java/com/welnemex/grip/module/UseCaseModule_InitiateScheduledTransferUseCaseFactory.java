/*
 * Supplies InitiateScheduledTransferUseCase to Dagger. It keeps the UseCaseModule and providers of
 * the current-user use case, the TransferApi from the legacy transfer package, the GripBus, a
 * BusTaskExecutor and a DispatcherProvider. On each get() the five are read in that order and
 * passed through the static helper to the module method. The helper throws if the module returns
 * null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.transfer.legacy.network.TransferApi;
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_InitiateScheduledTransferUseCaseFactory implements Factory<InitiateScheduledTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The TransferApi here comes from the legacy transfer package; the aggregation-transfer factory
   * takes an AggTransferApi in this same slot.
   */
  private final Provider<TransferApi> apiProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_InitiateScheduledTransferUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferApi> apiProvider, Provider<GripBus> busProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public InitiateScheduledTransferUseCase get() {
    // Every get() asks all five providers again, and the module method is invoked once per call.
    return initiateScheduledTransferUseCase(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), busProvider.get(), taskExecutorProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_InitiateScheduledTransferUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferApi> apiProvider, Provider<GripBus> busProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_InitiateScheduledTransferUseCaseFactory(module, requireCurrentUserUseCaseProvider, apiProvider, busProvider, taskExecutorProvider, dispatchersProvider);
  }

  public static InitiateScheduledTransferUseCase initiateScheduledTransferUseCase(
      UseCaseModule instance, RequireCurrentUserUseCase rcuuc, TransferApi api, GripBus bus,
      BusTaskExecutor taskExecutor, DispatcherProvider dispatchers) {
    // The helper's parameter order, with rcuuc first and dispatchers last, mirrors the module
    // method. Callers passing instances directly must keep it.
    return Preconditions.checkNotNullFromProvides(instance.initiateScheduledTransferUseCase(rcuuc, api, bus, taskExecutor, dispatchers));
  }
}
