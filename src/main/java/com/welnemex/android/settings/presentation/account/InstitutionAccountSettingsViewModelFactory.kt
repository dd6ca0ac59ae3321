/*
 * Builds InstitutionAccountSettingsViewModel instances for one institution at a time. The shared
 * use cases, dispatchers and developer options manager are held here once, and create wraps
 * construction in a ViewModelProvider.Factory keyed only by the institution id.
 */
package com.welnemex.android.settings.presentation.account

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Holds the same dependency instances for every ViewModel it creates.
 */
class InstitutionAccountSettingsViewModelFactory(
    private val accountSettingsUseCase: GetInstitutionAccountsSettingsUseCase,
    private val alertManagementUseCase: GetInstitutionAccountManageAlertsStateUseCase,
    private val updateRunningBalanceEnabledUseCase: UpdateRunningBalanceEnabledUseCase,
    private val institutionDeleteUseCase: InstitutionDeleteUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val dispatchers: DispatcherProvider,
    private val developerOptionsManager: DeveloperOptionsManager,
) {
    /**
     * Each call returns a new provider factory. The ViewModel itself is built when that factory is
     * asked for one.
     */
    fun create(institutionId: InstitutionId): ViewModelProvider.Factory = viewModelFactory {
        // Named arguments keep each dependency matched to its parameter even though the order
        // differs from this class's fields.
        InstitutionAccountSettingsViewModel(
            institutionId = institutionId,
            accountSettingsUseCase = accountSettingsUseCase,
            alertManagementUseCase = alertManagementUseCase,
            updateRunningBalanceEnabledUseCase = updateRunningBalanceEnabledUseCase,
            getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
            getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
            institutionDeleteUseCase = institutionDeleteUseCase,
            updateAccountUseCase = updateAccountUseCase,
            dispatchers = dispatchers,
            developerOptionsManager = developerOptionsManager,
        )
    }
}
