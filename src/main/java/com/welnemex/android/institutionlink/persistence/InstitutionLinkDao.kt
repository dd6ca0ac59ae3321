package com.welnemex.android.institutionlink.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import kotlinx.coroutines.flow.Flow

/**
 * Storage of the institution-wide links and of the account-scoped links with their accounts.
 * Use cases go through [InstitutionLinkLocalDataSource].
 */
interface InstitutionLinkDao {
    fun readInstitutionLinks(): List<InstitutionLink>
    fun writeInstitutionLinks(institutionLinks: List<InstitutionLink>)

    fun readAccountInstitutionLinks(): Map<InstitutionLink, List<AccountId>>
    fun writeAccountInstitutionLinks(links: Map<InstitutionLink, List<AccountId>>)

    fun readAccountInstitutionLinksBy(accountId: AccountId): List<InstitutionLink>

    fun observeAccountInstitutionLinks(): Flow<Map<InstitutionLink, List<AccountId>>>
    fun observeAccountInstitutionLinksBy(accountId: AccountId): Flow<List<InstitutionLink>>

    /** Points the account-scoped link [institutionLinkId] at the stored accounts whose numbers are [accountNumbers]. */
    fun relinkExistingAccounts(institutionLinkId: InstitutionLinkId, accountNumbers: List<String>)
}
