package com.welnemex.android.institutionlink.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import kotlinx.coroutines.flow.Flow

interface InstitutionLinkLocalDataSource {

    /**
     * Each link maps to the accounts using it; the map type lets one account appear under several
     * links.
     */
    fun observeAccountInstitutionLinks(): Flow<Map<InstitutionLink, List<AccountId>>>

    fun observeAccountInstitutionLinksBy(
        accountId: AccountId
    ): Flow<List<InstitutionLink>>

    suspend fun readAccountInstitutionLinks(): Map<InstitutionLink, List<AccountId>>

    suspend fun setAccountInstitutionLinks(
        links: Map<InstitutionLink, List<AccountId>>
    )

    /**
     * Not suspending, unlike the account-keyed reads.
     */
    fun getInstitutionLinks(): List<InstitutionLink>

    fun setInstitutionLinks(
        institutionLinks: List<InstitutionLink>
    )

    suspend fun getAccountInstitutionLinksBy(
        accountId: AccountId
    ): List<InstitutionLink>

    /**
     * After an entitlements sync: the link an entitlement names now serves the accounts with the
     * listed numbers. Entitlements that name no link change nothing.
     */
    fun relinkExistingAccounts(institutionLinkId: InstitutionLinkId?, linkedAccountNumbers: List<String>)
}
