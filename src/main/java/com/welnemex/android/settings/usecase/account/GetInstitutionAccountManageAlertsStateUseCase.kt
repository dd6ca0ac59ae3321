package com.welnemex.android.settings.usecase.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase

/**
 * Whether each account of an institution offers "Manage alerts": only accounts of the primary
 * institution do, and only when the server has alerts configured or available for them.
 */
class GetInstitutionAccountManageAlertsStateUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase,
) {
    suspend fun run(institutionId: InstitutionId): Map<AccountId, Boolean> {
        val accounts = accountLocalDataSource.getInstitutionAccounts(institutionId)
        if (requirePrimaryInstitutionUseCase.run().id != institutionId) return accounts.associate { it.id to false }
        return accounts.associate { account ->
            account.id to getAllAlertsForAccountUseCase.run(account.id).fold(
                { false },
                { alerts -> alerts.configured.isNotEmpty() || alerts.available.isNotEmpty() },
            )
        }
    }
}
