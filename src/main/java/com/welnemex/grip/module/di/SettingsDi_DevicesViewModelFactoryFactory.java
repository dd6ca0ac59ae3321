/*
 * Supplies DevicesViewModel.Factory by resolving a DevicesViewStateUseCase, a DeleteDeviceUseCase
 * and a DispatcherProvider, then handing them to the devicesViewModelFactory method of SettingsDi.
 * Construction stores only the module and the providers. Each get call resolves all three again
 * and makes one module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.device.usecase.DeleteDeviceUseCase;
import com.welnemex.android.settings.presentation.devices.DevicesViewModel;
import com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_DevicesViewModelFactoryFactory implements Factory<DevicesViewModel.Factory> {
  private final SettingsDi module;

  /**
   * Despite its generic name, this field holds the provider of DevicesViewStateUseCase, which
   * becomes the first argument to the module.
   */
  private final Provider<DevicesViewStateUseCase> useCaseProvider;

  private final Provider<DeleteDeviceUseCase> deleteDeviceUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public SettingsDi_DevicesViewModelFactoryFactory(SettingsDi module,
      Provider<DevicesViewStateUseCase> useCaseProvider,
      Provider<DeleteDeviceUseCase> deleteDeviceUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.useCaseProvider = useCaseProvider;
    this.deleteDeviceUseCaseProvider = deleteDeviceUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public DevicesViewModel.Factory get() {
    // The view-state use case, the delete use case and the dispatchers are resolved in that order;
    // if one throws, the later providers are not asked.
    return devicesViewModelFactory(module, useCaseProvider.get(), deleteDeviceUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static SettingsDi_DevicesViewModelFactoryFactory create(SettingsDi module,
      Provider<DevicesViewStateUseCase> useCaseProvider,
      Provider<DeleteDeviceUseCase> deleteDeviceUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_DevicesViewModelFactoryFactory(module, useCaseProvider, deleteDeviceUseCaseProvider, dispatchersProvider);
  }

  /**
   * The argument order here must match the devicesViewModelFactory method on SettingsDi:
   * view-state use case, delete use case, dispatchers.
   */
  public static DevicesViewModel.Factory devicesViewModelFactory(SettingsDi instance,
      DevicesViewStateUseCase useCase, DeleteDeviceUseCase deleteDeviceUseCase,
      DispatcherProvider dispatchers) {
    // A null factory from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.devicesViewModelFactory(useCase, deleteDeviceUseCase, dispatchers));
  }
}
