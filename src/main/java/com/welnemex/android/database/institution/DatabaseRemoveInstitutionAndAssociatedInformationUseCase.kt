/*
 * Deletes an institution together with everything stored under it, working from the leaves up. For
 * each of the institution's accounts, it loads that account's transactions, deletes each
 * transaction's tags and then the transaction itself, then deletes the account. The institution
 * row is removed last, so no child row outlives the rows it belongs to.
 */
package com.welnemex.android.database.institution

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import com.welnemex.android.transaction.persistence.TransactionDao

class DatabaseRemoveInstitutionAndAssociatedInformationUseCase(
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val transactionDao: TransactionDao,
    private val tagLocalDataSource: TagLocalDataSource
) : RemoveInstitutionAndAssociatedInformationUseCase {
    override suspend fun run(institutionId: InstitutionId) {
        accountLocalDataSource.getInstitutionAccounts(institutionId).forEach { account ->
            transactionDao
                .readTransactionsForAccountOrderedByDateWithLimit(
                    accountId = account.id,
                    limit = -1
                )
                .forEach { transaction ->
                    tagLocalDataSource.deleteTags(transactionId = transaction.id)
                    // Tags are deleted before their transaction, so no tag is left referring to a
                    // removed transaction.
                    transactionDao.deleteTransaction(transactionId = transaction.id)
                }
            // The account goes only after all of its transactions have been removed.
            accountLocalDataSource.deleteAccountById(account.id)
        }
        // Runs after every account has been handled; an institution with no accounts just has this
        // row deleted.
        institutionLocalDataSource.deleteInstitutionById(institutionId)
    }
}
