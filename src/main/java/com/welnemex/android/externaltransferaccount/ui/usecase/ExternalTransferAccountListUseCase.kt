/*
 * Merges the two locally stored account lists into one live list. combine emits only after both
 * the pending and the verified source have each emitted once. After that it emits again, with the
 * latest list from each, whenever either source changes.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The stored external accounts, pending ones (Left) first, then verified ones (Right). */
class ExternalTransferAccountListUseCase(
    private val pendingExternalTransferAccountDataSource: PendingExternalTransferAccountLocalDataSource,
    private val externalTransferAccountDataSource: ExternalTransferAccountLocalDataSource,
) {
    /**
     * Pending accounts are wrapped as Left and put first, verified ones as Right after them. For
     * example, two pending and one verified account give [Left, Left, Right]. Two empty sources
     * give an empty list.
     */
    fun observe(): Flow<List<Either<PendingExternalTransferAccount, ExternalTransferAccount>>> =
        combine(
            pendingExternalTransferAccountDataSource.observeAccounts(),
            externalTransferAccountDataSource.observeAccounts(),
        ) { pending, verified -> pending.map { it.left() } + verified.map { it.right() } }
}
