/*
 * Supplies a DevicesViewStateUseCase by resolving a RequireCurrentUserUseCase, a
 * DeviceNetworkService and a DeviceProvider, then passing them to the devicesViewStateUseCase
 * method of SettingsDi. Only providers are captured at construction. Each get call resolves the
 * three dependencies again and asks the module for a new result, with a null result turned into an
 * exception.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.device.network.DeviceNetworkService;
import com.welnemex.android.device.persistence.DeviceProvider;
import com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_DevicesViewStateUseCaseFactory implements Factory<DevicesViewStateUseCase> {
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<DeviceNetworkService> deviceNetworkServiceProvider;

  /**
   * This is a javax Provider whose product is of type DeviceProvider, so the module receives a
   * DeviceProvider instance, not this wrapper.
   */
  private final Provider<DeviceProvider> deviceProvider;

  public SettingsDi_DevicesViewStateUseCaseFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider,
      Provider<DeviceProvider> deviceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.deviceNetworkServiceProvider = deviceNetworkServiceProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public DevicesViewStateUseCase get() {
    // The providers are resolved in order: current user, network service, then device provider.
    // The unwrapped DeviceProvider goes in last.
    return devicesViewStateUseCase(module, requireCurrentUserUseCaseProvider.get(), deviceNetworkServiceProvider.get(), deviceProvider.get());
  }

  public static SettingsDi_DevicesViewStateUseCaseFactory create(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceNetworkService> deviceNetworkServiceProvider,
      Provider<DeviceProvider> deviceProvider) {
    return new SettingsDi_DevicesViewStateUseCaseFactory(module, requireCurrentUserUseCaseProvider, deviceNetworkServiceProvider, deviceProvider);
  }

  /**
   * Takes the three resolved instances, so the use case can be built without going through any
   * Provider.
   */
  public static DevicesViewStateUseCase devicesViewStateUseCase(SettingsDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      DeviceNetworkService deviceNetworkService, DeviceProvider deviceProvider) {
    // A null from the module method is rejected with NullPointerException, so get always returns a
    // use case.
    return Preconditions.checkNotNullFromProvides(instance.devicesViewStateUseCase(requireCurrentUserUseCase, deviceNetworkService, deviceProvider));
  }
}
