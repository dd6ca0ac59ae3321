/*
 * Assembles a SyncDeviceAndRegistrationUseCase from six dependencies handed to
 * UseCaseModule.syncDeviceAndRegistrationUseCase. They are a device API client, a default API
 * error handler, the current-user check, a device provider, a push-notification info provider and
 * a dispatcher provider. get() resolves all six providers and passes them through the static
 * helper, which rejects a null result. The factory holds only the module and these providers, so
 * every get() repeats the six lookups and the module call.
 */
package com.welnemex.grip.module;

import com.welnemex.android.device.network.DeviceApi;
import com.welnemex.android.device.persistence.DeviceProvider;
import com.welnemex.android.device.persistence.PushNotificationInfoProvider;
import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_SyncDeviceAndRegistrationUseCaseFactory implements Factory<SyncDeviceAndRegistrationUseCase> {
  private final UseCaseModule module;

  private final Provider<DeviceApi> apiProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Typed Provider<DeviceProvider>, so this is a provider of a provider; get() unwraps one level
   * and passes the DeviceProvider itself to the module.
   */
  private final Provider<DeviceProvider> deviceProvider;

  /**
   * Also a provider wrapping a provider-named type; only one get() is applied, so the use case
   * receives the PushNotificationInfoProvider object.
   */
  private final Provider<PushNotificationInfoProvider> pushNotificationInfoProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public UseCaseModule_SyncDeviceAndRegistrationUseCaseFactory(UseCaseModule module,
      Provider<DeviceApi> apiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceProvider> deviceProvider,
      Provider<PushNotificationInfoProvider> pushNotificationInfoProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.deviceProvider = deviceProvider;
    this.pushNotificationInfoProvider = pushNotificationInfoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SyncDeviceAndRegistrationUseCase get() {
    // The six get() calls run left to right in the module method's parameter order; the first one
    // that throws stops the build before later dependencies are resolved.
    return syncDeviceAndRegistrationUseCase(module, apiProvider.get(), defaultApiErrorHandlerProvider.get(), requireCurrentUserUseCaseProvider.get(), deviceProvider.get(), pushNotificationInfoProvider.get(), dispatchersProvider.get());
  }

  public static UseCaseModule_SyncDeviceAndRegistrationUseCaseFactory create(UseCaseModule module,
      Provider<DeviceApi> apiProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<DeviceProvider> deviceProvider,
      Provider<PushNotificationInfoProvider> pushNotificationInfoProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Wraps the constructor; no provider is touched until get().
    return new UseCaseModule_SyncDeviceAndRegistrationUseCaseFactory(module, apiProvider, defaultApiErrorHandlerProvider, requireCurrentUserUseCaseProvider, deviceProvider, pushNotificationInfoProvider, dispatchersProvider);
  }

  public static SyncDeviceAndRegistrationUseCase syncDeviceAndRegistrationUseCase(
      UseCaseModule instance, DeviceApi api, DefaultApiErrorHandler defaultApiErrorHandler,
      RequireCurrentUserUseCase requireCurrentUserUseCase, DeviceProvider deviceProvider,
      PushNotificationInfoProvider pushNotificationInfoProvider,
      DispatcherProvider dispatchers) {
    // Callers holding all six dependencies can build the use case here directly and still get
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.syncDeviceAndRegistrationUseCase(api, defaultApiErrorHandler, requireCurrentUserUseCase, deviceProvider, pushNotificationInfoProvider, dispatchers));
  }
}
