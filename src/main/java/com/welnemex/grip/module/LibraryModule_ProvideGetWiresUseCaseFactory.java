/*
 * Provides a GetWiresUseCase from LibraryModule, combining a RequireCurrentUserUseCase with a
 * WireNetworkService. Both are held as providers and resolved left to right at each get(); the
 * static method then calls the module and turns a null into a NullPointerException.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.wire.network.WireNetworkService;
import com.welnemex.android.wire.usecase.GetWiresUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideGetWiresUseCaseFactory implements Factory<GetWiresUseCase> {
  private final LibraryModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * A Provider, not an instance, so each get() may pick up a different service if the provider is
   * unscoped.
   */
  private final Provider<WireNetworkService> wireNetworkServiceProvider;

  public LibraryModule_ProvideGetWiresUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<WireNetworkService> wireNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.wireNetworkServiceProvider = wireNetworkServiceProvider;
  }

  @Override
  public GetWiresUseCase get() {
    return provideGetWiresUseCase(module, requireCurrentUserUseCaseProvider.get(), wireNetworkServiceProvider.get());
  }

  public static LibraryModule_ProvideGetWiresUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<WireNetworkService> wireNetworkServiceProvider) {
    return new LibraryModule_ProvideGetWiresUseCaseFactory(module, requireCurrentUserUseCaseProvider, wireNetworkServiceProvider);
  }

  /**
   * Entry point for callers that already hold both dependencies; it skips the providers but keeps
   * the same null check.
   */
  public static GetWiresUseCase provideGetWiresUseCase(LibraryModule module,
      RequireCurrentUserUseCase requireCurrentUserUseCase, WireNetworkService wireNetworkService) {
    return Preconditions.checkNotNullFromProvides(module.provideGetWiresUseCase(requireCurrentUserUseCase, wireNetworkService));
  }
}
