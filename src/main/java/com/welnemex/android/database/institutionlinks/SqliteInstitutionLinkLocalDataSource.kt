/*
 * Implements InstitutionLinkLocalDataSource on top of InstitutionLinkDao without adding caching,
 * threading or conversion of its own. The suspend methods call plain DAO methods directly, so they
 * run on whatever thread the calling coroutine uses. relinkExistingAccounts is the only method
 * that checks its arguments.
 */
package com.welnemex.android.database.institutionlinks

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.persistence.InstitutionLinkDao
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import kotlinx.coroutines.flow.Flow

/**
 * Hands each call to [institutionLinkDao].
 */
class SqliteInstitutionLinkLocalDataSource(
    private val institutionLinkDao: InstitutionLinkDao,
) : InstitutionLinkLocalDataSource {
    override fun observeAccountInstitutionLinks(): Flow<Map<InstitutionLink, List<AccountId>>> =
        institutionLinkDao.observeAccountInstitutionLinks()

    override fun observeAccountInstitutionLinksBy(accountId: AccountId): Flow<List<InstitutionLink>> =
        institutionLinkDao.observeAccountInstitutionLinksBy(accountId)

    /**
     * Never suspends: the DAO read completes before the function returns.
     */
    override suspend fun readAccountInstitutionLinks(): Map<InstitutionLink, List<AccountId>> =
        institutionLinkDao.readAccountInstitutionLinks()

    override suspend fun setAccountInstitutionLinks(links: Map<InstitutionLink, List<AccountId>>) =
        institutionLinkDao.writeAccountInstitutionLinks(links)

    /**
     * getInstitutionLinks and setInstitutionLinks are not suspend functions, so callers run them
     * directly on their own thread.
     */
    override fun getInstitutionLinks(): List<InstitutionLink> = institutionLinkDao.readInstitutionLinks()

    override fun setInstitutionLinks(institutionLinks: List<InstitutionLink>) =
        institutionLinkDao.writeInstitutionLinks(institutionLinks)

    override suspend fun getAccountInstitutionLinksBy(accountId: AccountId): List<InstitutionLink> =
        institutionLinkDao.readAccountInstitutionLinksBy(accountId)

    /**
     * A null link id makes this a no-op, so the DAO is only ever given a real id.
     */
    override fun relinkExistingAccounts(institutionLinkId: InstitutionLinkId?, linkedAccountNumbers: List<String>) {
        if (institutionLinkId != null) institutionLinkDao.relinkExistingAccounts(institutionLinkId, linkedAccountNumbers)
    }
}
