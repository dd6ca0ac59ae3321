/*
 * Supplies an InstitutionAccountSettingsViewModelFactory by resolving nine dependencies and
 * passing them to the SettingsDi module's institutionAccountSettingsViewModelFactory method.
 * Construction, directly or through create, only records the module and the nine providers, so
 * building this factory resolves none of those dependencies. get() resolves all nine on each call
 * and hands them to the static helper of the same name. That helper calls the module and turns a
 * null result into a NullPointerException. The dependencies cover account settings and alert-state
 * lookups, running-balance and account updates, institution deletion, two link-URL use cases, the
 * dispatchers and the developer options manager.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase;
import com.welnemex.android.account.usecase.UpdateAccountUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModelFactory;
import com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase;
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_InstitutionAccountSettingsViewModelFactoryFactory implements Factory<InstitutionAccountSettingsViewModelFactory> {
  private final SettingsDi module;

  /**
   * Feeds the accountSettingsUseCase argument of the module method, the first value after the
   * module.
   */
  private final Provider<GetInstitutionAccountsSettingsUseCase> accountSettingsUseCaseProvider;

  /**
   * Holds GetInstitutionAccountManageAlertsStateUseCase values despite its field name, and feeds
   * the alertManagementUseCase argument.
   */
  private final Provider<GetInstitutionAccountManageAlertsStateUseCase> alertManagementUseCaseProvider;

  private final Provider<UpdateRunningBalanceEnabledUseCase> updateRunningBalanceEnabledUseCaseProvider;

  private final Provider<InstitutionDeleteUseCase> institutionDeleteUseCaseProvider;

  /**
   * One of two link-URL providers: this one carries GetInstitutionLinkUrlUseCase and the next
   * carries GetInstitutionLinkUrlForAccountUseCase. Because their types differ, wiring one into
   * the other's slot fails to compile.
   */
  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider;

  private final Provider<UpdateAccountUseCase> updateAccountUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  /**
   * Passed last to the module, after dispatchers, matching the final parameter of the constructor,
   * create and the helper.
   */
  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * The parameter order here matches create, get and the module call. Every parameter has a
   * distinct type, so a reordering mistake is a compile error, not silently wrong wiring.
   */
  public SettingsDi_InstitutionAccountSettingsViewModelFactoryFactory(SettingsDi module,
      Provider<GetInstitutionAccountsSettingsUseCase> accountSettingsUseCaseProvider,
      Provider<GetInstitutionAccountManageAlertsStateUseCase> alertManagementUseCaseProvider,
      Provider<UpdateRunningBalanceEnabledUseCase> updateRunningBalanceEnabledUseCaseProvider,
      Provider<InstitutionDeleteUseCase> institutionDeleteUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<UpdateAccountUseCase> updateAccountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    this.module = module;
    this.accountSettingsUseCaseProvider = accountSettingsUseCaseProvider;
    this.alertManagementUseCaseProvider = alertManagementUseCaseProvider;
    this.updateRunningBalanceEnabledUseCaseProvider = updateRunningBalanceEnabledUseCaseProvider;
    this.institutionDeleteUseCaseProvider = institutionDeleteUseCaseProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.getInstitutionLinkUrlForAccountUseCaseProvider = getInstitutionLinkUrlForAccountUseCaseProvider;
    this.updateAccountUseCaseProvider = updateAccountUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
  }

  /**
   * Resolves all nine providers on every call, left to right as listed, with no caching. A
   * provider that throws stops the remaining ones, and the module method never runs.
   */
  @Override
  public InstitutionAccountSettingsViewModelFactory get() {
    return institutionAccountSettingsViewModelFactory(module, accountSettingsUseCaseProvider.get(), alertManagementUseCaseProvider.get(), updateRunningBalanceEnabledUseCaseProvider.get(), institutionDeleteUseCaseProvider.get(), getInstitutionLinkUrlUseCaseProvider.get(), getInstitutionLinkUrlForAccountUseCaseProvider.get(), updateAccountUseCaseProvider.get(), dispatchersProvider.get(), developerOptionsManagerProvider.get());
  }

  public static SettingsDi_InstitutionAccountSettingsViewModelFactoryFactory create(SettingsDi module,
      Provider<GetInstitutionAccountsSettingsUseCase> accountSettingsUseCaseProvider,
      Provider<GetInstitutionAccountManageAlertsStateUseCase> alertManagementUseCaseProvider,
      Provider<UpdateRunningBalanceEnabledUseCase> updateRunningBalanceEnabledUseCaseProvider,
      Provider<InstitutionDeleteUseCase> institutionDeleteUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<UpdateAccountUseCase> updateAccountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    return new SettingsDi_InstitutionAccountSettingsViewModelFactoryFactory(module, accountSettingsUseCaseProvider, alertManagementUseCaseProvider, updateRunningBalanceEnabledUseCaseProvider, institutionDeleteUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, updateAccountUseCaseProvider, dispatchersProvider, developerOptionsManagerProvider);
  }

  /**
   * Lets a caller with ready-made instances skip the providers. The arguments reach the module in
   * the same order they arrive here.
   */
  public static InstitutionAccountSettingsViewModelFactory institutionAccountSettingsViewModelFactory(
      SettingsDi instance, GetInstitutionAccountsSettingsUseCase accountSettingsUseCase,
      GetInstitutionAccountManageAlertsStateUseCase alertManagementUseCase,
      UpdateRunningBalanceEnabledUseCase updateRunningBalanceEnabledUseCase,
      InstitutionDeleteUseCase institutionDeleteUseCase,
      GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase,
      GetInstitutionLinkUrlForAccountUseCase getInstitutionLinkUrlForAccountUseCase,
      UpdateAccountUseCase updateAccountUseCase, DispatcherProvider dispatchers,
      DeveloperOptionsManager developerOptionsManager) {
    // A null from the module method raises NullPointerException at this point, so get() either
    // returns a usable factory or throws.
    return Preconditions.checkNotNullFromProvides(instance.institutionAccountSettingsViewModelFactory(accountSettingsUseCase, alertManagementUseCase, updateRunningBalanceEnabledUseCase, institutionDeleteUseCase, getInstitutionLinkUrlUseCase, getInstitutionLinkUrlForAccountUseCase, updateAccountUseCase, dispatchers, developerOptionsManager));
  }
}
