/*
 * Supplies a WireViewModel.Factory to Dagger by delegating to
 * SmallBusinessModule.wireViewModelFactory. The instance keeps the module and four Providers:
 * primary institution, get wires, transmit wire and dispatchers. Each get() call resolves all four
 * in that order and hands them to the static helper. The helper calls the module method and
 * rejects a null result, with no caching between calls.
 */
package com.welnemex.grip.smallbusiness;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.wire.usecase.GetWiresUseCase;
import com.welnemex.android.wire.usecase.TransmitWireUseCase;
import com.welnemex.grip.smallbusiness.wire.WireViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SmallBusinessModule_WireViewModelFactoryFactory implements Factory<WireViewModel.Factory> {
  /**
   * Needed at get() time because wireViewModelFactory is called on this module instance.
   */
  private final SmallBusinessModule module;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<GetWiresUseCase> getWiresUseCaseProvider;

  private final Provider<TransmitWireUseCase> transmitWireUseCaseProvider;

  /**
   * Reaches the module method as its last argument, named dispatcherProvider there.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public SmallBusinessModule_WireViewModelFactoryFactory(SmallBusinessModule module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetWiresUseCase> getWiresUseCaseProvider,
      Provider<TransmitWireUseCase> transmitWireUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Stores references only, so no dependency is resolved while this object is built.
    this.module = module;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.getWiresUseCaseProvider = getWiresUseCaseProvider;
    this.transmitWireUseCaseProvider = transmitWireUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * If a provider throws, the providers after it are not called and the module method is not
   * reached. Otherwise every call produces whatever the module method returns, checked for null.
   */
  @Override
  public WireViewModel.Factory get() {
    return wireViewModelFactory(module, observePrimaryInstitutionUseCaseProvider.get(), getWiresUseCaseProvider.get(), transmitWireUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Builds the same object as the public constructor and takes the arguments in the same order.
   */
  public static SmallBusinessModule_WireViewModelFactoryFactory create(SmallBusinessModule module,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetWiresUseCase> getWiresUseCaseProvider,
      Provider<TransmitWireUseCase> transmitWireUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SmallBusinessModule_WireViewModelFactoryFactory(module, observePrimaryInstitutionUseCaseProvider, getWiresUseCaseProvider, transmitWireUseCaseProvider, dispatchersProvider);
  }

  public static WireViewModel.Factory wireViewModelFactory(SmallBusinessModule instance,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      GetWiresUseCase getWiresUseCase, TransmitWireUseCase transmitWireUseCase,
      DispatcherProvider dispatcherProvider) {
    // A null result from the module method becomes an exception here, so callers never receive
    // null.
    return Preconditions.checkNotNullFromProvides(instance.wireViewModelFactory(observePrimaryInstitutionUseCase, getWiresUseCase, transmitWireUseCase, dispatcherProvider));
  }
}
