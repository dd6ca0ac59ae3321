/*
 * Builds a DeleteCurrentDeviceUseCase from LibraryModule out of two collaborators, a
 * RequireCurrentUserUseCase and a DeviceNetworkService, each obtained from its own Provider. get()
 * resolves both dependencies and passes them to the static method, which calls the module and
 * rejects a null result. create and the constructor are interchangeable ways to build the factory.
 */
package com.welnemex.grip.module;

import com.welnemex.android.device.network.DeviceNetworkService;
import com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_DeleteCurrentDeviceUseCaseFactory implements Factory<DeleteCurrentDeviceUseCase> {
  private final LibraryModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeviceNetworkService> deviceNetworkServiceProvider;

  public LibraryModule_DeleteCurrentDeviceUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.deviceNetworkServiceProvider = deviceNetworkServiceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the current-user use case is resolved before
   * the network service; if either provider throws, the module is never called.
   */
  @Override
  public DeleteCurrentDeviceUseCase get() {
    return deleteCurrentDeviceUseCase(module, requireCurrentUserUseCaseProvider.get(), deviceNetworkServiceProvider.get());
  }

  public static LibraryModule_DeleteCurrentDeviceUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider) {
    return new LibraryModule_DeleteCurrentDeviceUseCaseFactory(module, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider);
  }

  /**
   * Takes already resolved dependencies, letting callers skip the Provider layer entirely.
   */
  public static DeleteCurrentDeviceUseCase deleteCurrentDeviceUseCase(LibraryModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeviceNetworkService deviceNetworkService) {
    return Preconditions.checkNotNullFromProvides(module.deleteCurrentDeviceUseCase(requireCurrentUserUseCase, deviceNetworkService));
  }
}
