/*
 * Streams one stored payee by id. distinctUntilChanged drops repeated equal emissions, so
 * collectors react only when the stored payee, or whether it is stored at all, actually changes.
 */
package com.welnemex.android.payee.usecase

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class ObservePayeeUseCase(
    private val payeeLocalDataSource: PayeeLocalDataSource,
) {
    /**
     * Emits null while the payee is not stored.
     */
    fun observe(payeeId: PayeeId): Flow<Payee?> =
        payeeLocalDataSource.observePayee(payeeId).distinctUntilChanged()
}
