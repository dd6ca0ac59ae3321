/*
 * Supplies a TransmitWireUseCase on demand by pulling the current-user use case and the wire
 * network service from their providers and handing both to LibraryModule's
 * provideTransmitWireUseCase. The providers are stored at construction and queried only inside
 * get(), so dependencies are resolved at each request, not when the factory is built.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.wire.network.WireNetworkService;
import com.welnemex.android.wire.usecase.TransmitWireUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_ProvideTransmitWireUseCaseFactory implements Factory<TransmitWireUseCase> {
  private final LibraryModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<WireNetworkService> wireNetworkServiceProvider;

  public LibraryModule_ProvideTransmitWireUseCaseFactory(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<WireNetworkService> wireNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.wireNetworkServiceProvider = wireNetworkServiceProvider;
  }

  @Override
  public TransmitWireUseCase get() {
    // Arguments are evaluated left to right, so the current-user provider is queried before the
    // network service provider, and each call repeats both lookups and the module call.
    return provideTransmitWireUseCase(module, requireCurrentUserUseCaseProvider.get(), wireNetworkServiceProvider.get());
  }

  public static LibraryModule_ProvideTransmitWireUseCaseFactory create(LibraryModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<WireNetworkService> wireNetworkServiceProvider) {
    return new LibraryModule_ProvideTransmitWireUseCaseFactory(module, requireCurrentUserUseCaseProvider, wireNetworkServiceProvider);
  }

  public static TransmitWireUseCase provideTransmitWireUseCase(LibraryModule instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase, WireNetworkService wireNetworkService) {
    // A null return from the module method is rejected here with an exception instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideTransmitWireUseCase(requireCurrentUserUseCase, wireNetworkService));
  }
}
