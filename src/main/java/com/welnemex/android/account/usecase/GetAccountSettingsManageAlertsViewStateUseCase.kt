/*
 * Builds the manage-alerts row state for an account's settings, or null when that row does not
 * apply. The account, the primary institution and the account's alerts are looked up in that
 * order. The alert lookup runs only once the account passes the institution and ability checks.
 * Its Either result then chooses one of three fixed states.
 */
package com.welnemex.android.account.usecase

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.settings.AccountSettingsManageAlertsViewState
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase

class GetAccountSettingsManageAlertsViewStateUseCase(
    private val getAccountUseCase: GetAccountUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase
) {

    suspend fun run(accountId: AccountId): AccountSettingsManageAlertsViewState? {
        val account = getAccountUseCase.run(accountId)
        val primaryInstitution = requirePrimaryInstitutionUseCase.run()

        // Null covers three cases: the account is not found, it belongs to an institution other
        // than the primary one, or the primary institution has alerts disabled.
        return if (account == null ||
            account.institution.id != primaryInstitution.id ||
            !primaryInstitution.abilities.alertsEnabled) {
            null
        } else {
            when (val alerts = getAllAlertsForAccountUseCase.run(accountId)) {
                is Either.Left ->
                    AccountSettingsManageAlertsViewState(
                        true,
                        false,
                        StringProvider.stringProviderForResource(R.string.edit)
                    )
                is Either.Right ->
                    if (alerts.value.available.isNotEmpty()) {
                        // The check uses available alerts, but the label counts configured ones.
                        // For example, 3 available and 1 configured gives active_alerts formatted
                        // with 1.
                        AccountSettingsManageAlertsViewState(
                            true,
                            false,
                            StringProvider.stringProviderForResource(
                                R.string.active_alerts,
                                alerts.value.configured.size
                            )
                        )
                    } else {
                        // With no available alerts, the first flag is false and the label reads as
                        // not available.
                        AccountSettingsManageAlertsViewState(
                            false,
                            false,
                            StringProvider.stringProviderForResource(R.string.not_available_with_parenthesis)
                        )
                    }
            }
        }
    }
}
