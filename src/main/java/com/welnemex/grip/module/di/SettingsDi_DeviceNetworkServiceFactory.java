/*
 * Builds a DeviceNetworkService from a Ktor HttpClient and a DefaultApiErrorHandler by resolving
 * both and passing them to the deviceNetworkService method of SettingsDi. Each get call resolves
 * them again, so whether they are shared is up to the providers.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.device.network.DeviceNetworkService;
import com.welnemex.android.network.DefaultApiErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class SettingsDi_DeviceNetworkServiceFactory implements Factory<DeviceNetworkService> {
  private final SettingsDi module;

  private final Provider<HttpClient> clientProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SettingsDi_DeviceNetworkServiceFactory(SettingsDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public DeviceNetworkService get() {
    // The client is resolved first and then the error handler, and both are resolved before the
    // module is called.
    return deviceNetworkService(module, clientProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SettingsDi_DeviceNetworkServiceFactory create(SettingsDi module,
      Provider<HttpClient> clientProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SettingsDi_DeviceNetworkServiceFactory(module, clientProvider, defaultApiErrorHandlerProvider);
  }

  public static DeviceNetworkService deviceNetworkService(SettingsDi instance, HttpClient client,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null service from the module is turned into NullPointerException, so get never returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.deviceNetworkService(client, defaultApiErrorHandler));
  }
}
