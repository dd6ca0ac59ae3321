/*
 * Adapts a collector of optional pending accounts to one that expects
 * Option<Either<PendingExternalTransferAccount, R>>. A present account is forwarded wrapped as
 * Left, and None passes through unchanged.
 */
package com.welnemex.android.externaltransferaccount.ui.usecase

import arrow.core.Either
import arrow.core.Option
import arrow.core.left

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount

import kotlinx.coroutines.flow.FlowCollector

class EitherOptionFlowCollector<R>(
  private val collector: FlowCollector<Option<Either<PendingExternalTransferAccount, R>>>
) : FlowCollector<Option<PendingExternalTransferAccount>> {
    override suspend fun emit(value: Option<PendingExternalTransferAccount>) {
       collector.emit(value.map { it.left() })
    }
}
