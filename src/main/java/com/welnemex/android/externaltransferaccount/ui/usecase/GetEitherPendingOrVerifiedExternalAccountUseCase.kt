/*
 * Watches one stored account and picks the pending or the verified data source by which side of
 * the id is set. Both branches produce the same Option of Either shape, so a caller handles both
 * kinds of account through one type.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Either
import arrow.core.Option
import arrow.core.right
import arrow.core.toOption
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** A stored external account, pending (Left) or verified (Right), as it changes; None while absent. */
class GetEitherPendingOrVerifiedExternalAccountUseCase(
    private val externalTransferAccountDataSource: ExternalTransferAccountLocalDataSource,
    private val pendingExternalTransferAccountDataSource: PendingExternalTransferAccountLocalDataSource,
) {
    /**
     * Only the id's side decides the source, so a pending id is never looked up among verified
     * accounts. For a verified id, a null from the data source becomes None and an account becomes
     * Some(Right(account)).
     */
    fun observe(
        id: Either<PendingExternalTransferAccountId, ExternalTransferAccountId>,
    ): Flow<Option<Either<PendingExternalTransferAccount, ExternalTransferAccount>>> = when (id) {
        is Either.Left -> flow {
            // This runs inside a flow builder, so each value from the pending source passes
            // through the two collector wrappers into this flow's own collector. Nothing is read
            // until the returned flow is collected.
            pendingExternalTransferAccountDataSource.observeAccount(id.value)
                .collect(PendingAccountFlowCollector(EitherOptionFlowCollector(this)))
        }
        is Either.Right -> externalTransferAccountDataSource.observeAccount(id.value)
            .map { account -> account.toOption().map { it.right() } }
    }
}
