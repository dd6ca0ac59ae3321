/*
 * Turns a transaction's stored receipts into a flow of image pairs. Each emitted receipt list goes
 * to ObserveTransactionImagesCollector, which receives this flow's collector and this instance, so
 * it can reach the public cache and institution use case.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import com.welnemex.android.transaction.persistence.TransactionImagesCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The transaction's check images (first) and the receipts the user added (second). */
class ObserveTransactionImagesUseCase(
    val transactionImagesCache: TransactionImagesCache,
    private val transactionService: TransactionService,
    val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
) {
    /**
     * A cold flow: each collection starts its own receipt observation, and the pairs are emitted
     * from within that collection.
     */
    fun observe(transactionId: TransactionId): Flow<Pair<List<TransactionImage>, List<TransactionImage>>> = flow {
        transactionService.observeUserImages(transactionId)
            .collect(ObserveTransactionImagesCollector(this, this@ObserveTransactionImagesUseCase, transactionId))
    }
}
