/*
 * Assembles an AccountSettingsViewModelFactory from six dependencies by forwarding them to
 * AccountDi. The constructor and create() keep the module and providers without touching them.
 * get() resolves each provider in parameter order and calls the static helper. The helper invokes
 * the module method and throws if it returns null. Since nothing is memoised, each get() yields
 * whatever the module produces on that call.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.presentation.settings.AccountSettingsViewModelFactory;
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase;
import com.welnemex.android.account.usecase.GetAccountSettingsManageAlertsViewStateUseCase;
import com.welnemex.android.account.usecase.UpdateAccountUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase;
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_AccountSettingsViewModelFactoryFactory
    implements Factory<AccountSettingsViewModelFactory> {
  /**
   * Module whose accountSettingsViewModelFactory method performs the construction. This class only
   * gathers its arguments.
   */
  private final AccountDi module;

  /**
   * Each provider field maps to exactly one parameter of the module method. They stay as providers
   * so resolution happens at get() time, not at wiring time.
   */
  private final Provider<GetAccountSettingsUseCase> getAccountSettingsUseCaseProvider;

  private final Provider<GetAccountSettingsManageAlertsViewStateUseCase>
      getAccountSettingsManageAlertsViewStateUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider;

  private final Provider<GetInstitutionLinkUrlForAccountUseCase>
      getInstitutionLinkUrlForAccountUseCaseProvider;

  private final Provider<UpdateAccountUseCase> updateAccountUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public AccountDi_AccountSettingsViewModelFactoryFactory(AccountDi module,
      Provider<GetAccountSettingsUseCase> getAccountSettingsUseCaseProvider,
      Provider<GetAccountSettingsManageAlertsViewStateUseCase> getAccountSettingsManageAlertsViewStateUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<UpdateAccountUseCase> updateAccountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Stores references without validation. A null provider fails only when get() calls it.
    this.module = module;
    this.getAccountSettingsUseCaseProvider = getAccountSettingsUseCaseProvider;
    this.getAccountSettingsManageAlertsViewStateUseCaseProvider =
        getAccountSettingsManageAlertsViewStateUseCaseProvider;
    this.getInstitutionLinkUrlUseCaseProvider = getInstitutionLinkUrlUseCaseProvider;
    this.getInstitutionLinkUrlForAccountUseCaseProvider =
        getInstitutionLinkUrlForAccountUseCaseProvider;
    this.updateAccountUseCaseProvider = updateAccountUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AccountSettingsViewModelFactory get() {
    // Resolves settings, manage-alerts view state, both link-URL use cases, the update use case
    // and the dispatchers, in that order. Example: if the update-account provider throws, the four
    // before it have already been queried and the dispatcher provider is never reached.
    return accountSettingsViewModelFactory(
        module,
        getAccountSettingsUseCaseProvider.get(),
        getAccountSettingsManageAlertsViewStateUseCaseProvider.get(),
        getInstitutionLinkUrlUseCaseProvider.get(),
        getInstitutionLinkUrlForAccountUseCaseProvider.get(),
        updateAccountUseCaseProvider.get(),
        dispatchersProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical parameter order. A new factory is
   * allocated per call.
   */
  public static AccountDi_AccountSettingsViewModelFactoryFactory create(AccountDi module,
      Provider<GetAccountSettingsUseCase> getAccountSettingsUseCaseProvider,
      Provider<GetAccountSettingsManageAlertsViewStateUseCase> getAccountSettingsManageAlertsViewStateUseCaseProvider,
      Provider<GetInstitutionLinkUrlUseCase> getInstitutionLinkUrlUseCaseProvider,
      Provider<GetInstitutionLinkUrlForAccountUseCase> getInstitutionLinkUrlForAccountUseCaseProvider,
      Provider<UpdateAccountUseCase> updateAccountUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new AccountDi_AccountSettingsViewModelFactoryFactory(module, getAccountSettingsUseCaseProvider, getAccountSettingsManageAlertsViewStateUseCaseProvider, getInstitutionLinkUrlUseCaseProvider, getInstitutionLinkUrlForAccountUseCaseProvider, updateAccountUseCaseProvider, dispatchersProvider);
  }

  /**
   * Direct route for callers that already hold the six instances. The arguments go to the module
   * in exactly this order.
   */
  public static AccountSettingsViewModelFactory accountSettingsViewModelFactory(AccountDi instance,
      GetAccountSettingsUseCase getAccountSettingsUseCase, GetAccountSettingsManageAlertsViewStateUseCase getAccountSettingsManageAlertsViewStateUseCase, GetInstitutionLinkUrlUseCase getInstitutionLinkUrlUseCase, GetInstitutionLinkUrlForAccountUseCase getInstitutionLinkUrlForAccountUseCase, UpdateAccountUseCase updateAccountUseCase, DispatcherProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null. This
    // keeps a null view-model factory from reaching the settings screen.
    return Preconditions.checkNotNullFromProvides(instance.accountSettingsViewModelFactory(getAccountSettingsUseCase, getAccountSettingsManageAlertsViewStateUseCase, getInstitutionLinkUrlUseCase, getInstitutionLinkUrlForAccountUseCase, updateAccountUseCase, dispatchers));
  }
}
