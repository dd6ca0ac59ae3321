/*
 * Supplies InitiateAggregationTransferUseCase to Dagger. It keeps the UseCaseModule and providers
 * of the current-user use case, the aggregation-transfer API, the GripBus, a BusTaskExecutor and a
 * DispatcherProvider. get() reads all five in that order and passes them to the module method
 * through the static helper, which rejects a null result. The factory and helper names use
 * AggTransfer while the returned type says AggregationTransfer.
 */
package com.welnemex.grip.module;

import com.welnemex.android.aggtransfer.network.AggTransferApi;
import com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase;
import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_InitiateAggTransferUseCaseFactory implements Factory<InitiateAggregationTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AggTransferApi> apiProvider;

  /**
   * The bus and the task executor are injected side by side. The scheduled-transfer factory takes
   * the same five dependency kinds in the same order and differs only in the API type.
   */
  private final Provider<GripBus> busProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_InitiateAggTransferUseCaseFactory(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AggTransferApi> apiProvider, Provider<GripBus> busProvider,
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
  public InitiateAggregationTransferUseCase get() {
    // Five provider calls run left to right before the module method is entered.
    return initiateAggTransferUseCase(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), busProvider.get(), taskExecutorProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_InitiateAggTransferUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AggTransferApi> apiProvider, Provider<GripBus> busProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new UseCaseModule_InitiateAggTransferUseCaseFactory(module, requireCurrentUserUseCaseProvider, apiProvider, busProvider, taskExecutorProvider, dispatchersProvider);
  }

  public static InitiateAggregationTransferUseCase initiateAggTransferUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase rcuuc, AggTransferApi api, GripBus bus,
      BusTaskExecutor taskExecutor, DispatcherProvider dispatchers) {
    // checkNotNullFromProvides turns a null from initiateAggTransferUseCase into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.initiateAggTransferUseCase(rcuuc, api, bus, taskExecutor, dispatchers));
  }
}
