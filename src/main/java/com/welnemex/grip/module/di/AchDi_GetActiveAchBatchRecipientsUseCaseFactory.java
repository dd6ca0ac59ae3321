/*
 * Supplies GetActiveBatchRecipientCountUseCase to a Dagger graph by resolving an AchNetworkService
 * and a RequireCurrentUserUseCase and passing both to AchDi's getActiveAchBatchRecipientsUseCase.
 * get resolves the providers and the static method makes the module call and rejects a null
 * result. Nothing is stored between calls, so each get asks the module again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.ach.network.AchNetworkService;
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchDi_GetActiveAchBatchRecipientsUseCaseFactory implements Factory<GetActiveBatchRecipientCountUseCase> {
  private final AchDi module;

  private final javax.inject.Provider<AchNetworkService> achNetworkServiceProvider;

  private final javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  public AchDi_GetActiveAchBatchRecipientsUseCaseFactory(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.achNetworkServiceProvider = achNetworkServiceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  @Override
  public GetActiveBatchRecipientCountUseCase get() {
    // Both providers are resolved on every call, network service first, in the order the module
    // method takes them.
    return getActiveAchBatchRecipientsUseCase(module, achNetworkServiceProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  public static AchDi_GetActiveAchBatchRecipientsUseCaseFactory create(AchDi module,
      javax.inject.Provider<AchNetworkService> achNetworkServiceProvider,
      javax.inject.Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new AchDi_GetActiveAchBatchRecipientsUseCaseFactory(module, achNetworkServiceProvider, requireCurrentUserUseCaseProvider);
  }

  public static GetActiveBatchRecipientCountUseCase getActiveAchBatchRecipientsUseCase(
      AchDi instance, AchNetworkService achNetworkService,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // Throws NullPointerException if the module returns null, instead of letting a null use case
    // into the graph.
    return Preconditions.checkNotNullFromProvides(instance.getActiveAchBatchRecipientsUseCase(achNetworkService, requireCurrentUserUseCase));
  }
}
