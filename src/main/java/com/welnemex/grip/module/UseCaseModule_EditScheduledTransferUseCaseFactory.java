/*
 * Supplies EditScheduledTransferUseCase instances to Dagger by giving
 * UseCaseModule.editScheduledTransferUseCase the current-user use case, a transfer API, a bus, a
 * bus task executor and a dispatcher provider. It takes the same five dependencies, in the same
 * order, as the delete-scheduled-transfer factory; only the module method differs. The providers
 * are stored at construction and resolved only inside get(), which passes them to the static
 * editScheduledTransferUseCase for the module call and null check.
 */
package com.welnemex.grip.module;

import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.transfer.legacy.network.TransferApi;
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_EditScheduledTransferUseCaseFactory implements Factory<EditScheduledTransferUseCase> {
  private final UseCaseModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<TransferApi> apiProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  /**
   * Named dispatchersProvider to match the module method's dispatchers parameter; it supplies a
   * DispatcherProvider.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_EditScheduledTransferUseCaseFactory(UseCaseModule module,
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
  public EditScheduledTransferUseCase get() {
    // Providers are read left to right: current user, API, bus, task executor, dispatchers; with
    // nothing cached, every get() repeats the five lookups and the module call.
    return editScheduledTransferUseCase(module, requireCurrentUserUseCaseProvider.get(), apiProvider.get(), busProvider.get(), taskExecutorProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_EditScheduledTransferUseCaseFactory create(UseCaseModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransferApi> apiProvider, Provider<GripBus> busProvider,
      Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Only a wrapper over the constructor; a null provider fails later, at get().
    return new UseCaseModule_EditScheduledTransferUseCaseFactory(module, requireCurrentUserUseCaseProvider, apiProvider, busProvider, taskExecutorProvider, dispatchersProvider);
  }

  public static EditScheduledTransferUseCase editScheduledTransferUseCase(UseCaseModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, TransferApi api, GripBus bus,
      BusTaskExecutor taskExecutor, DispatcherProvider dispatchers) {
    // Direct entry for callers that already hold the five dependencies; the module result must not
    // be null or checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.editScheduledTransferUseCase(requireCurrentUserUseCase, api, bus, taskExecutor, dispatchers));
  }
}
