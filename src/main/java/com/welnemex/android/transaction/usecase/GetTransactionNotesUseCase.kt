/*
 * Reads a transaction's notes from the local database, returning an empty string when the
 * transaction or its notes are absent.
 */
package com.welnemex.android.transaction.usecase

import arrow.core.computations.nullable

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetTransactionNotesUseCase(
    private val transactionDao: TransactionDao,
    dispatchers: DispatcherProvider
) : SingleUseCase<TransactionId, String>(dispatchers) {

    override suspend fun run(params: TransactionId): String {
        return readTransactionNotes(params) ?: ""
    }

    /**
     * Inside nullable, bind on a null transaction ends the block with null, so both missing cases
     * reach the empty-string fallback in run.
     */
    private suspend fun readTransactionNotes(transactionId: TransactionId): String? = nullable {
        transactionDao.readTransaction(transactionId).orNull().bind().notes.orNull()
    }
}
