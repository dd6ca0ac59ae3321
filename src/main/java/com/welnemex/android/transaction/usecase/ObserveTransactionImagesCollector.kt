/*
 * Wraps a downstream collector so each incoming list of transaction images is forwarded paired
 * with one transaction's cached image results, cached first and incoming second.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImage
import kotlinx.coroutines.flow.FlowCollector

class ObserveTransactionImagesCollector(
    private val collector: FlowCollector<Pair<List<TransactionImage>, List<TransactionImage>>>,
    private val useCase: ObserveTransactionImagesUseCase,
    private val transactionId: TransactionId
) : FlowCollector<List<TransactionImage>> {

    override suspend fun emit(value: List<TransactionImage>) {
        // The primary institution is read again on every emission, so a change to its abilities
        // applies to the next list.
        val primaryInstitution = useCase.requirePrimaryInstitutionUseCase.run()
        val imageData = Pair(
            if (primaryInstitution.abilities.checkImagesEnabled) {
                useCase.transactionImagesCache.getImageResult(transactionId)
            } else {
                emptyList()
            },
            value
        )
        collector.emit(imageData)
    }
}
