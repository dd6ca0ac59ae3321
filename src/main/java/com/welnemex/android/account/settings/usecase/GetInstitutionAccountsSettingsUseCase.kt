/*
 * Collects the settings of an institution's stored accounts by running GetAccountSettingsUseCase
 * on each. The accounts are first sorted with AccountComparator keyed on the primary institution's
 * id, as the reorder screen does.
 */
package com.welnemex.android.account.settings.usecase

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.model.InstitutionLevelAccountSettings
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase

/**
 * The settings of every stored account of one institution, in display order, with what the
 * institution allows. Null when none of its accounts has settings.
 */
class GetInstitutionAccountsSettingsUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val getAccountSettingsUseCase: GetAccountSettingsUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
) {
    data class Result(
        val institutionLevelAccountSettings: InstitutionLevelAccountSettings,
        val accountSettings: Map<AccountId, AccountSettings>,
    )

    suspend fun run(institutionId: InstitutionId): Result? {
        val primaryInstitution = requirePrimaryInstitutionUseCase.run()
        /**
         * Accounts whose settings come back null are dropped, so the map can hold fewer accounts
         * than are stored.
         */
        val results = accountLocalDataSource.getInstitutionAccounts(institutionId)
            .sortedWith(AccountComparator(primaryInstitution.id))
            .mapNotNull { getAccountSettingsUseCase.run(it.id) }
        /**
         * Institution-level settings come from the first remaining result; with none left, run
         * returns null.
         */
        val institutionLevelAccountSettings = results.firstOrNull()?.institutionLevelAccountSettings ?: return null
        /**
         * associate keeps insertion order, so the map iterates in display order; a repeated id
         * would keep its last entry.
         */
        return Result(
            institutionLevelAccountSettings = institutionLevelAccountSettings,
            accountSettings = results.associate { it.accountSettings.accountId to it.accountSettings },
        )
    }
}
