/*
 * Returns the first stored payee whose id matches, or null when none does; only local data is
 * read.
 */
package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeLocalDataSource

class GetPayeeUseCase(
    private val payeeLocalDataSource: PayeeLocalDataSource,
) {
    suspend fun run(payeeId: PayeeId): Payee? = payeeLocalDataSource.readPayees().firstOrNull { it.id == payeeId }
}
