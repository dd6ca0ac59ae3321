/*
 * Supplies a SyncStarter to Dagger by taking one instance from each of six providers, handing them
 * to SyncModule.fetch and rejecting a null result. The user id is passed on as a Lazy rather than
 * resolved up front, so the starter the module builds asks for it only when it first needs it.
 * create builds the factory from the same providers the constructor takes, and the static fetch
 * can also be called directly with instances already in hand.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase;
import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.usecase.SyncStarter;
import com.welnemex.android.user.model.UserId;
import com.welnemex.android.utils.GripBus;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_FetchFactory implements Factory<SyncStarter> {
  /**
   * Module whose fetch method does the actual construction; the constructor stores the reference
   * as given, so every SyncStarter this factory makes comes from this one module object.
   */
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider;

  private final Provider<UserId> userIdProvider;

  private final Provider<BusTaskExecutor> taskExecutorProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_FetchFactory(SyncModule module, Provider<SyncApi> apiProvider,
      Provider<GripBus> busProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<UserId> userIdProvider, Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
    this.requirePrimaryInstitutionUseCaseProvider = requirePrimaryInstitutionUseCaseProvider;
    this.userIdProvider = userIdProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncStarter get() {
    // Java evaluates arguments left to right, so the providers are asked in parameter order, and a
    // throwing provider stops the later ones and the module call. DoubleCheck.lazy wraps
    // userIdProvider in a new Lazy on each get(); that Lazy calls the provider at most once, so
    // three reads of it give one provider call and the same UserId.
    return fetch(module, apiProvider.get(), busProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), DoubleCheck.lazy(userIdProvider), taskExecutorProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncModule_FetchFactory create(SyncModule module,
      Provider<SyncApi> apiProvider, Provider<GripBus> busProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<UserId> userIdProvider, Provider<BusTaskExecutor> taskExecutorProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_FetchFactory(module, apiProvider, busProvider, requirePrimaryInstitutionUseCaseProvider, userIdProvider, taskExecutorProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncStarter fetch(SyncModule instance, SyncApi api, GripBus bus,
      RequirePrimaryInstitutionUseCase requirePrimaryInstitutionUseCase, Lazy<UserId> userId,
      BusTaskExecutor taskExecutor, DefaultApiErrorHandler defaultApiErrorHandler) {
    // Throws NullPointerException if the module's fetch returns null, so callers never receive a
    // null SyncStarter.
    return Preconditions.checkNotNullFromProvides(instance.fetch(api, bus, requirePrimaryInstitutionUseCase, userId, taskExecutor, defaultApiErrorHandler));
  }
}
