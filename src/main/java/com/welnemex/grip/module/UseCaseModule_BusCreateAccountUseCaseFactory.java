/*
 * Supplies a BusCreateAccountUseCase through the module's busCreateAccountUseCase method. It
 * combines an AccountApi, the current-user and primary-institution use cases, a GripBus, an error
 * handler and a BusTaskExecutor. Six Providers are held and all are resolved on each get(), then
 * handed to the static busCreateAccountUseCase helper. That helper returns the module's result
 * only if it is non-null. Unlike CreateAccountUseCaseFactory, this factory takes a GripBus and a
 * BusTaskExecutor, where that one has no bus and takes a FlowTaskExecutor.
 */
package com.welnemex.grip.module;

import com.welnemex.android.account.network.AccountApi;
import com.welnemex.android.account.usecase.BusCreateAccountUseCase;
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase;
import com.welnemex.android.network.BusTaskExecutor;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.GripBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_BusCreateAccountUseCaseFactory implements Factory<BusCreateAccountUseCase> {
  private final UseCaseModule module;

  private final Provider<AccountApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider;

  /**
   * A Provider of the GripBus instance given to the module as its fourth argument. It is resolved
   * anew on every get().
   */
  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> handlerProvider;

  /**
   * The executor type here is BusTaskExecutor. Changing it to FlowTaskExecutor would no longer
   * match the module's busCreateAccountUseCase signature.
   */
  private final Provider<BusTaskExecutor> taskExecutorProvider;

  public UseCaseModule_BusCreateAccountUseCaseFactory(UseCaseModule module,
      Provider<AccountApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<GripBus> busProvider, Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<BusTaskExecutor> taskExecutorProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.requirePrimaryInstitutionUseCaseProvider = requirePrimaryInstitutionUseCaseProvider;
    this.busProvider = busProvider;
    this.handlerProvider = handlerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public BusCreateAccountUseCase get() {
    // The arguments follow the module method's parameter order, from api through taskExecutor. The
    // Providers are resolved in that order, so an exception from one skips every Provider after
    // it.
    return busCreateAccountUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), requirePrimaryInstitutionUseCaseProvider.get(), busProvider.get(), handlerProvider.get(), taskExecutorProvider.get());
  }

  public static UseCaseModule_BusCreateAccountUseCaseFactory create(UseCaseModule module,
      Provider<AccountApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<RequirePrimaryInstitutionUseCase> requirePrimaryInstitutionUseCaseProvider,
      Provider<GripBus> busProvider, Provider<DefaultApiErrorHandler> handlerProvider,
      Provider<BusTaskExecutor> taskExecutorProvider) {
    // This only forwards to the constructor. No argument is validated until get() or the static
    // helper runs.
    return new UseCaseModule_BusCreateAccountUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, requirePrimaryInstitutionUseCaseProvider, busProvider, handlerProvider, taskExecutorProvider);
  }

  public static BusCreateAccountUseCase busCreateAccountUseCase(UseCaseModule instance,
      AccountApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      RequirePrimaryInstitutionUseCase requirePrimaryInstitutionUseCase, GripBus bus,
      DefaultApiErrorHandler handler, BusTaskExecutor taskExecutor) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.busCreateAccountUseCase(api, requireCurrentUserUseCase, requirePrimaryInstitutionUseCase, bus, handler, taskExecutor));
  }
}
