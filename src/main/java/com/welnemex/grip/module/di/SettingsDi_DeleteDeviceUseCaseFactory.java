/*
 * Supplies a DeleteDeviceUseCase by resolving a RequireCurrentUserUseCase and a
 * DeviceNetworkService, then passing them to the deleteDeviceUseCase method of SettingsDi. Nothing
 * is resolved at construction, and every get call repeats both lookups and the module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.device.network.DeviceNetworkService;
import com.welnemex.android.device.usecase.DeleteDeviceUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_DeleteDeviceUseCaseFactory implements Factory<DeleteDeviceUseCase> {
  /**
   * The module whose instance method builds the use case; it is stored without a null check, so a
   * null module fails only on the first get.
   */
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeviceNetworkService> deviceNetworkServiceProvider;

  public SettingsDi_DeleteDeviceUseCaseFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.deviceNetworkServiceProvider = deviceNetworkServiceProvider;
  }

  @Override
  public DeleteDeviceUseCase get() {
    // The current-user use case is resolved before the network service; if the first lookup
    // throws, the second is not attempted.
    return deleteDeviceUseCase(module, requireCurrentUserUseCaseProvider.get(), deviceNetworkServiceProvider.get());
  }

  public static SettingsDi_DeleteDeviceUseCaseFactory create(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider) {
    return new SettingsDi_DeleteDeviceUseCaseFactory(module, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider);
  }

  /**
   * Takes resolved instances, so the module call can be made without any Provider.
   */
  public static DeleteDeviceUseCase deleteDeviceUseCase(SettingsDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeviceNetworkService deviceNetworkService) {
    // A null use case from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.deleteDeviceUseCase(requireCurrentUserUseCase, deviceNetworkService));
  }
}
