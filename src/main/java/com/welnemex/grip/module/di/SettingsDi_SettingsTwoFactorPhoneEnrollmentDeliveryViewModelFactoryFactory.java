/*
 * Supplies a SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory to Dagger by delegating to
 * a method on a SettingsDi module instance. The constructor and create only store the module and
 * three providers, and nothing is resolved until get. Each get call asks all three providers for
 * values and hands them to the static helper, which calls the module and rejects a null result.
 * The helper can also be called directly with ready-made values, which skips the providers
 * entirely.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase;
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewModel;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_SettingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryFactory implements Factory<SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory> {
  /**
   * The module whose method actually builds the view model factory; it is used on every get call,
   * so any state it keeps is shared across those calls.
   */
  private final SettingsDi module;

  private final Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public SettingsDi_SettingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryFactory(
      SettingsDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.sendTwoFactorAuthMethodUseCaseProvider = sendTwoFactorAuthMethodUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory get() {
    // Java evaluates these arguments left to right, so the send use case is requested first and
    // the dispatchers last; an exception from one provider stops the later ones being asked.
    // Nothing is cached here, so each call requests fresh values unless a provider scopes its own.
    return settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory(module, sendTwoFactorAuthMethodUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static SettingsDi_SettingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryFactory create(
      SettingsDi module,
      Provider<SendTwoFactorAuthMethodUseCase> sendTwoFactorAuthMethodUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_SettingsTwoFactorPhoneEnrollmentDeliveryViewModelFactoryFactory(module, sendTwoFactorAuthMethodUseCaseProvider, observePrimaryInstitutionUseCaseProvider, dispatchersProvider);
  }

  public static SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory(
      SettingsDi instance, SendTwoFactorAuthMethodUseCase sendTwoFactorAuthMethodUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a caller of this helper or of get never receives a null factory.
    return Preconditions.checkNotNullFromProvides(instance.settingsTwoFactorPhoneEnrollmentDeliveryViewModelFactory(sendTwoFactorAuthMethodUseCase, observePrimaryInstitutionUseCase, dispatchers));
  }
}
