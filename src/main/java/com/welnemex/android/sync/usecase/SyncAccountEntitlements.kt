/*
 * Fetches the current user's account entitlements and stores them locally. A non-200 response goes
 * to the shared error handler and ends as a failed sync. A 200 body is parsed into an Either so
 * parse errors reach processAndSucceed, whose block records the named links and replaces the
 * stored entitlements.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

import com.welnemex.android.account.network.AccountEntitlementsResultsVo
import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncAccountEntitlements(
    private val api: SyncApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val accountEntitlementsDao: AccountEntitlementsDao,
    private val institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {
    suspend fun run(): SyncResult {

        val user: UserVo = requireCurrentUserUseCase.run()
        val response = api.getAccountEntitlements(user.welnemexId).await()

        if (response.code != 200) {
            defaultApiErrorHandler.handleResponse(response)
            return response.toFailedSync()
        }

        val entitlementsResults: Either<Throwable, AccountEntitlementsResultsVo> =
            try {
                response.body(AccountEntitlementsResultsVo::class.java).right()
            } catch (e: Throwable) {
                // nonFatalOrThrow rethrows fatal throwables; any other parsing error becomes a
                // Left.
                e.nonFatalOrThrow().left()
            }

        return entitlementsResults.processAndSucceed {
            // The institution's links that entitlements name serve single accounts: they are stored
            // as the account-scoped links, which the relinking below gives their accounts.
            val namedLinkIds = it.entitlements.mapNotNull { entitlement -> entitlement.institutionLinkId }
            // Example: stored links A, B and C with entitlements naming A and C give the map {A:
            // [], C: []}, each named link paired with an empty account list.
            institutionLinkLocalDataSource.setAccountInstitutionLinks(
                institutionLinkLocalDataSource.getInstitutionLinks().filter { link -> link.id in namedLinkIds }.associateWith { emptyList() },
            )
            // A null result from replaceAll skips relinking; otherwise each returned entitlement's
            // account numbers are relinked under its institution link id.
            accountEntitlementsDao.replaceAll(it.entitlements)?.forEach { entitlement ->
                institutionLinkLocalDataSource.relinkExistingAccounts(entitlement.institutionLinkId, entitlement.linkedAccountNumbers)
            }
        }
    }

}
