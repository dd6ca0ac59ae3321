/*
 * Supplies a SettingsCoreUserProfileViewModelFactory to a Dagger graph by delegating to a
 * SettingsDi module method. The module and five dependency providers are captured once, through
 * the constructor or create. Each get() then asks every provider for its instance and passes them
 * to the static settingsCoreUserProfileViewModelFactory method. That method invokes the module and
 * rejects a null result. No field changes after construction.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase;
import com.welnemex.android.settings.presentation.coreuserprofile.SettingsCoreUserProfileViewModelFactory;
import com.welnemex.android.user.usecase.GetUserPhoneNumbersUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_SettingsCoreUserProfileViewModelFactoryFactory implements Factory<SettingsCoreUserProfileViewModelFactory> {
  /**
   * Module instance whose settingsCoreUserProfileViewModelFactory method actually builds the
   * object; this class only gathers its arguments.
   */
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  private final Provider<GetUserPhoneNumbersUseCase> getUserPhoneNumbersUseCaseProvider;

  private final Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider;

  /**
   * Despite the name, this is a Provider of a DispatcherProvider, unwrapped once per get() call.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public SettingsDi_SettingsCoreUserProfileViewModelFactoryFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetUserPhoneNumbersUseCase> getUserPhoneNumbersUseCaseProvider,
      Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
    this.getUserPhoneNumbersUseCaseProvider = getUserPhoneNumbersUseCaseProvider;
    this.observeOrganizationSummaryUseCaseProvider = observeOrganizationSummaryUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SettingsCoreUserProfileViewModelFactory get() {
    return settingsCoreUserProfileViewModelFactory(module, requireCurrentUserUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get(), getUserPhoneNumbersUseCaseProvider.get(), observeOrganizationSummaryUseCaseProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; it stores the providers
   * without calling any of them.
   */
  public static SettingsDi_SettingsCoreUserProfileViewModelFactoryFactory create(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider,
      Provider<GetUserPhoneNumbersUseCase> getUserPhoneNumbersUseCaseProvider,
      Provider<ObserveOrganizationSummaryUseCase> observeOrganizationSummaryUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_SettingsCoreUserProfileViewModelFactoryFactory(module, requireCurrentUserUseCaseProvider, observePrimaryInstitutionUseCaseProvider, getUserPhoneNumbersUseCaseProvider, observeOrganizationSummaryUseCaseProvider, dispatchersProvider);
  }

  /**
   * Usable without providers when the caller already holds the dependency instances.
   * checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
   * factory never reaches the graph.
   */
  public static SettingsCoreUserProfileViewModelFactory settingsCoreUserProfileViewModelFactory(
      SettingsDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase,
      GetUserPhoneNumbersUseCase getUserPhoneNumbersUseCase,
      ObserveOrganizationSummaryUseCase observeOrganizationSummaryUseCase,
      DispatcherProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.settingsCoreUserProfileViewModelFactory(requireCurrentUserUseCase, observePrimaryInstitutionUseCase, getUserPhoneNumbersUseCase, observeOrganizationSummaryUseCase, dispatchers));
  }
}
