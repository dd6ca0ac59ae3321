/*
 * Fetches the current user's documents for a set of accounts from the network and replaces the
 * stored documents for those accounts, reporting success as a Boolean. The fetch start date comes
 * from the stored institution document settings, so these settings must be stored before documents
 * can be refreshed.
 */
package com.welnemex.android.document.usecase

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.network.DocumentNetworkService
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class RefreshDocumentsUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val documentLocalDataSource: DocumentLocalDataSource,
    private val networkService: DocumentNetworkService,
) {

    suspend fun run(accountIds: Set<AccountId>): Boolean {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        // Without stored institution settings the method returns false before any network call is
        // made.
        val settings = documentSettingsLocalDataSource.getInstitutionDocumentSettings() ?: return false
        val startDate = settings.documentStartLocalDate
        // On Right the fetched list replaces stored documents for exactly these account ids; on
        // Left local data stays untouched and the result is false.
        return networkService.getDocuments(userId, startDate, accountIds)
                .fold(
                        ifRight = {
                            documentLocalDataSource.setAllDocumentsForAccounts(accountIds, it)
                            true
                        },
                        ifLeft = { false }
                )
    }
}
