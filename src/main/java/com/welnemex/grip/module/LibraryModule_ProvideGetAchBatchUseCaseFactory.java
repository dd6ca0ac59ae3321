/*
 * Builds a GetAchBatchUseCase through LibraryModule from a RequireCurrentUserUseCase and an
 * AchBatchNetworkService. get() pulls one of each from its provider, current-user use case first,
 * and delegates to the static method, where the module builds the use case and a null return
 * becomes a NullPointerException.
 */
package com.welnemex.grip.module;

import com.welnemex.android.ach.network.AchBatchNetworkService;
import com.welnemex.android.ach.usecase.GetAchBatchUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideGetAchBatchUseCaseFactory implements Factory<GetAchBatchUseCase> {
  private final LibraryModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Queried on each get(); this class stores no resolved service, so reuse across use cases is
   * decided by the provider.
   */
  private final Provider<AchBatchNetworkService> achBatchNetworkServiceProvider;

  public LibraryModule_ProvideGetAchBatchUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.achBatchNetworkServiceProvider = achBatchNetworkServiceProvider;
  }

  /**
   * If requireCurrentUserUseCaseProvider throws, the network service is never requested and the
   * module is not called.
   */
  @Override
  public GetAchBatchUseCase get() {
    return provideGetAchBatchUseCase(module, requireCurrentUserUseCaseProvider.get(), achBatchNetworkServiceProvider.get());
  }

  public static LibraryModule_ProvideGetAchBatchUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AchBatchNetworkService> achBatchNetworkServiceProvider) {
    return new LibraryModule_ProvideGetAchBatchUseCaseFactory(module, requireCurrentUserUseCaseProvider, achBatchNetworkServiceProvider);
  }

  /**
   * Usable directly with resolved dependencies; the parameter order matches the module method's.
   */
  public static GetAchBatchUseCase provideGetAchBatchUseCase(LibraryModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AchBatchNetworkService achBatchNetworkService) {
    return Preconditions.checkNotNullFromProvides(module.provideGetAchBatchUseCase(requireCurrentUserUseCase, achBatchNetworkService));
  }
}
