/*
 * Hands the phone enrollment delivery ViewModel's Factory to a Dagger graph by calling
 * TwoFactorDi. get() resolves the send-method use case, the primary institution use case and the
 * dispatcher provider. It then passes them through the static
 * enrollPhoneDeliveryMethodViewModelFactory, which calls the module and rejects a null result.
 * Nothing is cached, so every get() repeats the three lookups and the module call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory implements Factory<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory> {
  /**
   * This field and the Provider fields below are only stored; no Provider is queried before get().
   */
  private final TwoFactorDi module;

  private final Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * No null checks happen here. A null Provider or module fails later, inside get().
   */
  public TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory(TwoFactorDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.sendTwoFactorAuthMethodUseCaseProvider = sendTwoFactorAuthMethodUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public TwoFactorPhoneEnrollmentDeliveryViewModel.Factory get() {
    // The three Providers are queried left to right. If one throws, the later ones are skipped and
    // the module is not called.
    return enrollPhoneDeliveryMethodViewModelFactory(module, sendTwoFactorAuthMethodUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Takes the same arguments in the same order as the constructor, with nothing added.
   */
  public static TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory create(
      TwoFactorDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TwoFactorDi_EnrollPhoneDeliveryMethodViewModelFactoryFactory(module, sendTwoFactorAuthMethodUseCaseProvider, observePrimaryInstitutionUseCaseProvider, dispatchersProvider);
  }

  /**
   * Usable directly when the three dependencies are already resolved. They reach the module in the
   * order given.
   */
  public static TwoFactorPhoneEnrollmentDeliveryViewModel.Factory enrollPhoneDeliveryMethodViewModelFactory(
      TwoFactorDi instance, SendTwoFactorAuthMethodUseCase sendTwoFactorAuthMethodUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      DispatcherProvider dispatchers) {
    // A null from the module method raises a NullPointerException here; a non-null value is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.enrollPhoneDeliveryMethodViewModelFactory(sendTwoFactorAuthMethodUseCase, observePrimaryInstitutionUseCase, dispatchers));
  }
}
