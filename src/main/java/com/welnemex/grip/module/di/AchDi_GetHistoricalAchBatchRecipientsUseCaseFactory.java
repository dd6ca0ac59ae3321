/*
 * Mirrors the active-batch variant with the same two inputs, but calls AchDi's
 * getHistoricalAchBatchRecipientsUseCase and yields a GetHistoricalBatchRecipientCountUseCase. get
 * resolves the network service and the current-user use case, then the static method calls the
 * module and refuses a null result. No instance is kept, so repeated get calls each build through
 * the module anew.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_GetHistoricalAchBatchRecipientsUseCaseFactory implements Factory<GetHistoricalBatchRecipientCountUseCase> {
  private final AchDi module;

  private final javax.inject.Provider<AchNetworkService> achNetworkServiceProvider;

  private final javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_GetHistoricalAchBatchRecipientsUseCaseFactory(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public GetHistoricalBatchRecipientCountUseCase get() {
    // Each provider's get is called here on every invocation, left to right, so the network
    // service is resolved before the current-user use case.
    return getHistoricalAchBatchRecipientsUseCase(module, achNetworkServiceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AchDi_GetHistoricalAchBatchRecipientsUseCaseFactory create(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_GetHistoricalAchBatchRecipientsUseCaseFactory(module, achNetworkServiceProvider, requireCurrentUserUseCaseProvider);
  }

  public static GetHistoricalBatchRecipientCountUseCase getHistoricalAchBatchRecipientsUseCase(
      AchDi instance, AchNetworkService achNetworkService,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // A null from the module surfaces here as NullPointerException, not later in the code that
    // uses the result.
    return Preconditions.checkNotNullFromProvides(instance.getHistoricalAchBatchRecipientsUseCase(achNetworkService, requireCurrentUserUseCase));
  }
}
