/*
 * Supplies DeleteScheduledTransferUseCase instances to Dagger from five inputs: the current-user
 * use case, a transfer API, a bus, a bus task executor and a dispatcher provider, all passed to
 * UseCaseModule.deleteScheduledTransferUseCase. The factory stores the module and these five
 * providers when built and touches none of them until get(). Each get() resolves every provider
 * and hands the values to the static deleteScheduledTransferUseCase, which calls the module and
 * rejects a null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.transfer.legacy.network.TransferApi;
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_DeleteScheduledTransferUseCaseFactory implements Factory<DeleteScheduledTransferUseCase> {
  private final UseCaseModule module;

  /**
   * Unlike the deposit-account and member-transfer factories, the current-user provider comes
   * first here, ahead of the API, and the constructor, create and both call sites follow that same
   * order.
   */
  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransferApi> apiProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_DeleteScheduledTransferUseCaseFactory(UseCaseModule module,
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
  public DeleteScheduledTransferUseCase get() {
    // Arguments are evaluated left to right, so lookups happen as current user, API, bus, task
    // executor, dispatchers; none of the values is kept, so each get() repeats all five.
    return deleteScheduledTransferUseCase(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), busProvider.get(), taskExecutorProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_DeleteScheduledTransferUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferApi> apiProvider, Provider<GripBus> busProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Just forwards to the constructor; providers are not validated.
    return new UseCaseModule_DeleteScheduledTransferUseCaseFactory(module, requireCurrentUserUseCaseProvider, apiProvider, busProvider, taskExecutorProvider, dispatchersProvider);
  }

  public static DeleteScheduledTransferUseCase deleteScheduledTransferUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, TransferApi api, GripBus bus,
      BusTaskExecutor taskExecutor, DispatcherProvider dispatchers) {
    // The module's return value passes through checkNotNullFromProvides, which throws
    // NullPointerException on null, so a use case returned from here is never null.
    return Preconditions.checkNotNullFromProvides(instance.deleteScheduledTransferUseCase(requireCurrentUserUseCase, api, bus, taskExecutor, dispatchers));
  }
}
