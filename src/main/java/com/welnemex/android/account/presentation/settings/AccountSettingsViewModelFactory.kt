/*
 * Builds view-model factories for the account settings screen. The use cases and dispatchers held
 * here are shared by every view model it creates, while the account id is supplied on each call to
 * create.
 */
package com.welnemex.android.account.presentation.settings

import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.usecase.GetAccountSettingsManageAlertsViewStateUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider

class AccountSettingsViewModelFactory(
    private val getAccountSettingsUseCase: GetAccountSettingsUseCase,
    private val getAccountSettingsManageAlertsViewStateUseCase: GetAccountSettingsManageAlertsViewStateUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val dispatchers: DispatcherProvider
) {

    /**
     * Returns a factory bound to one account, so each settings screen gets a view model for its
     * own account while reusing the same dependencies.
     */
    fun create(accountId: AccountId): ViewModelProvider.Factory {
        return viewModelFactory {
            // Arguments are passed by position, so their order must match the view model's
            // constructor, with the account id first.
            AccountSettingsViewModel(
                accountId,
                getAccountSettingsUseCase,
                getAccountSettingsManageAlertsViewStateUseCase,
                getInstitutionLinkUrlUseCase,
                getInstitutionLinkUrlForAccountUseCase,
                updateAccountUseCase,
                dispatchers
            )
        }
    }
}
