/*
 * Supplies the batch-submission use case, a SingleUseCase from SubmitBatchUseCaseParams to
 * SubmitBatchResult, to Dagger. Unlike the Unit-input factories, the built use case takes
 * parameters, but the dependencies are the same four: API service, current-user use case, time
 * provider and dispatcher provider. get() reads each provider and passes the values with the
 * module to the static provideSubmitBatchUseCase. That method delegates to the module method and
 * rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ensenta.network.EnsentaApiService;
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider;
import com.welnemex.android.ensenta.usecase.SubmitBatchResult;
import com.welnemex.android.ensenta.usecase.SubmitBatchUseCaseParams;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.SingleUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnsentaDi_ProvideSubmitBatchUseCaseFactory implements Factory<SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult>> {
  private final EnsentaDi module;

  private final Provider<EnsentaApiService> ensentaApiServiceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<EnsentaTimeProvider> ensentaTimeProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EnsentaDi_ProvideSubmitBatchUseCaseFactory(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.ensentaApiServiceProvider = ensentaApiServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.ensentaTimeProvider = ensentaTimeProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult> get() {
    // Providers are read in parameter order on every call; nothing from an earlier call is reused.
    return provideSubmitBatchUseCase(module, ensentaApiServiceProvider.get(), requireCurrentUserUseCaseProvider.get(), ensentaTimeProvider.get(), dispatchersProvider.get());
  }

  public static EnsentaDi_ProvideSubmitBatchUseCaseFactory create(EnsentaDi module,
      Provider<EnsentaApiService> ensentaApiServiceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<EnsentaTimeProvider> ensentaTimeProvider, Provider<DispatcherProvider> dispatchersProvider) {
    return new EnsentaDi_ProvideSubmitBatchUseCaseFactory(module, ensentaApiServiceProvider, requireCurrentUserUseCaseProvider, ensentaTimeProvider, dispatchersProvider);
  }

  /**
   * Static so it can be called with ready values, without any Provider; get() is one such caller.
   */
  public static SingleUseCase<SubmitBatchUseCaseParams, SubmitBatchResult> provideSubmitBatchUseCase(
      EnsentaDi instance, EnsentaApiService ensentaApiService,
      RequireCurrentUserUseCase requireCurrentUserUseCase, EnsentaTimeProvider ensentaTimeProvider,
      DispatcherProvider dispatchers) {
    // Throws NullPointerException when the module method returns null, so injection fails at this
    // point rather than later when the use case is run.
    return Preconditions.checkNotNullFromProvides(instance.provideSubmitBatchUseCase(ensentaApiService, requireCurrentUserUseCase, ensentaTimeProvider, dispatchers));
  }
}
