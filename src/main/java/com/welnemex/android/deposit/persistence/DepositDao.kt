/*
 * Deprecated storage contract for deposits. It offers an RxJava Flowable of the deposit list,
 * non-suspending reads and writes, and a coroutine Flow of content-change signals. The deprecation
 * points callers to DepositLocalDataSource, which covers the same operations with suspending
 * functions and Flow.
 */
package com.welnemex.android.deposit.persistence

import arrow.core.Option
import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Deprecated(
    message = "This DAO will be replaced with Room, do not use DepositDao directly in the use cases, " +
        "instead use the abstraction DepositLocalDataSource",
    replaceWith = ReplaceWith("DepositLocalDataSource")
)
interface DepositDao {
    /**
     * Get the RX flowable for observing Deposits.
     */
    fun observeDeposits(): Flowable<List<Deposit>>

    fun readDeposits(): List<Deposit>

    /**
     * Returns an Arrow Option here, whereas DepositLocalDataSource.readDeposit returns a nullable
     * Deposit.
     */
    fun readDeposit(depositId: DepositId): Option<Deposit>

    fun setDeposits(deposits: List<Deposit>)

    fun observeContentChanges(): Flow<Unit>

    fun updateDeposit(deposit: Deposit)
}
