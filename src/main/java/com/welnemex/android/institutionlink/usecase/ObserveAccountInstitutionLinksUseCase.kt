/*
 * Passes the local data source's stream of account-scoped links, each mapped to its accounts,
 * straight through with no filtering or reshaping.
 */
package com.welnemex.android.institutionlink.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import kotlinx.coroutines.flow.Flow

/**
 * Account-scoped institution links, each with the accounts it applies to.
 */
class ObserveAccountInstitutionLinksUseCase(
    private val institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
) {
    fun observe(): Flow<Map<InstitutionLink, List<AccountId>>> =
        institutionLinkLocalDataSource.observeAccountInstitutionLinks()
}
