/*
 * Creates an InitiateAchBatchUseCase through LibraryModule from a RequireCurrentUserUseCase and an
 * AchBatchNetworkService. The constructor and create only store the module and the two providers;
 * nothing is resolved until get(), which fetches the current-user use case, then the network
 * service, and forwards both to the static method. A null from the module surfaces there as
 * NullPointerException.
 */
package com.welnemex.grip.module;

import com.welnemex.android.ach.network.AchBatchNetworkService;
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideInitiateAchBatchUseCaseFactory implements Factory<InitiateAchBatchUseCase> {
  private final LibraryModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The same dependency type the batch query factories take, obtained afresh on each get().
   */
  private final Provider<AchBatchNetworkService> achBatchNetworkServiceProvider;

  public LibraryModule_ProvideInitiateAchBatchUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.achBatchNetworkServiceProvider = achBatchNetworkServiceProvider;
  }

  @Override
  public InitiateAchBatchUseCase get() {
    return provideInitiateAchBatchUseCase(module, requireCurrentUserUseCaseProvider.get(), achBatchNetworkServiceProvider.get());
  }

  public static LibraryModule_ProvideInitiateAchBatchUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    return new LibraryModule_ProvideInitiateAchBatchUseCaseFactory(module, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider);
  }

  /**
   * Can be called with explicit instances, for example to build the use case with a substitute
   * network service, while keeping the module's construction logic and the null check.
   */
  public static InitiateAchBatchUseCase provideInitiateAchBatchUseCase(LibraryModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AchBatchNetworkService achBatchNetworkService) {
    return Preconditions.checkNotNullFromProvides(module.provideInitiateAchBatchUseCase(requireCurrentUserUseCase, achBatchNetworkService));
  }
}
