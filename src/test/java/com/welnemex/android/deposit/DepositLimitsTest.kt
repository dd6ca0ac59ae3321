/*
 * Checks that the deposit-limits use case returns the server's limits with zero usage for a fresh
 * user. It reads them through DepositStubServer's Ktor remote deposit service.
 */
package com.welnemex.android.deposit

import arrow.core.Either
import com.welnemex.android.deposit.model.hasNoLimits
import com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The deposit limits button shows the server's limits and what the user has used of them. */
class DepositLimitsTest {
    private val server = DepositStubServer()
    /**
     * Needs only the current user and the network service. That service's task executor throws on
     * any call, so a task started here would fail the test.
     */
    private val limits = GetDepositLimitsUseCase(server.requireCurrentUser, server.remoteDeposits)

    @After
    fun tearDown() = server.stop()

    @Test
    fun limitsComeWithTheUsedCountsAndAmounts() = runBlocking {
        // The cast throws if the call returned Left.
        val limit = (limits.run() as Either.Right).value
        assertFalse(limit.hasNoLimits())
        assertEquals(0, limit.dailyDepositsCount)
        assertEquals(5, limit.dailyDepositsLimit)
        assertEquals(BigDecimal("0"), limit.dailyAmount)
        assertEquals(BigDecimal("2000.00"), limit.singleDepositAmountLimit)
    }
}
