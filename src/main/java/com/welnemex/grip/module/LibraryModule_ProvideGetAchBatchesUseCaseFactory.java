/*
 * Supplies a GetAchBatchesUseCase assembled by LibraryModule from a RequireCurrentUserUseCase and
 * an AchBatchNetworkService. Its layout matches LibraryModule_ProvideGetAchBatchUseCaseFactory:
 * providers are stored at construction, resolved in argument order inside get(), and passed to the
 * static method that calls the module and enforces a non-null result.
 */
package com.welnemex.grip.module;

import com.welnemex.android.ach.network.AchBatchNetworkService;
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideGetAchBatchesUseCaseFactory implements Factory<GetAchBatchesUseCase> {
  private final LibraryModule module;

  /**
   * Resolved first in get(), before the network service.
   */
  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AchBatchNetworkService> achBatchNetworkServiceProvider;

  public LibraryModule_ProvideGetAchBatchesUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.achBatchNetworkServiceProvider = achBatchNetworkServiceProvider;
  }

  /**
   * Every call produces a fresh module invocation; there is no memoization at this level, so any
   * sharing of use case instances must come from scoping outside this class.
   */
  @Override
  public GetAchBatchesUseCase get() {
    return provideGetAchBatchesUseCase(module, requireCurrentUserUseCaseProvider.get(), achBatchNetworkServiceProvider.get());
  }

  public static LibraryModule_ProvideGetAchBatchesUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    return new LibraryModule_ProvideGetAchBatchesUseCaseFactory(module, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider);
  }

  public static GetAchBatchesUseCase provideGetAchBatchesUseCase(LibraryModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AchBatchNetworkService achBatchNetworkService) {
    return Preconditions.checkNotNullFromProvides(module.provideGetAchBatchesUseCase(requireCurrentUserUseCase, achBatchNetworkService));
  }
}
