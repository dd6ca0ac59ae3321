/*
 * Builds an AlertsChangeProcessor by resolving the current-user use case, the alert network
 * service and the alert local data source, then passing them to
 * SyncLayerModule.alertChangeProcessor. The providers are stored at construction, resolved eagerly
 * on every get(), and the static method makes the module call and rejects a null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.alert.network.AlertNetworkService;
import com.welnemex.android.alert.persistence.AlertLocalDataSource;
import com.welnemex.android.alert.usecase.AlertsChangeProcessor;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps no processor between calls; each get() resolves all three dependencies again and calls the
 * module again.
 */
public final class SyncLayerModule_AlertChangeProcessorFactory implements Factory<AlertsChangeProcessor> {
  private final SyncLayerModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AlertNetworkService> alertNetworkServiceProvider;

  private final Provider<AlertLocalDataSource> alertLocalDataSourceProvider;

  public SyncLayerModule_AlertChangeProcessorFactory(SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider,
      Provider<AlertLocalDataSource> alertLocalDataSourceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.alertNetworkServiceProvider = alertNetworkServiceProvider;
    this.alertLocalDataSourceProvider = alertLocalDataSourceProvider;
  }

  @Override
  public AlertsChangeProcessor get() {
    // The three providers are resolved in the module's parameter order: the current-user use case,
    // then the network service, then the local data source; if one throws, the ones after it are
    // not called.
    return alertChangeProcessor(module, requireCurrentUserUseCaseProvider.get(), alertNetworkServiceProvider.get(), alertLocalDataSourceProvider.get());
  }

  public static SyncLayerModule_AlertChangeProcessorFactory create(SyncLayerModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AlertNetworkService> alertNetworkServiceProvider,
      Provider<AlertLocalDataSource> alertLocalDataSourceProvider) {
    return new SyncLayerModule_AlertChangeProcessorFactory(module, requireCurrentUserUseCaseProvider, alertNetworkServiceProvider, alertLocalDataSourceProvider);
  }

  public static AlertsChangeProcessor alertChangeProcessor(SyncLayerModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AlertNetworkService alertNetworkService, AlertLocalDataSource alertLocalDataSource) {
    // A null return from the module method raises NullPointerException here, so code that receives
    // the processor can rely on it being non-null.
    return Preconditions.checkNotNullFromProvides(instance.alertChangeProcessor(requireCurrentUserUseCase, alertNetworkService, alertLocalDataSource));
  }
}
