/*
 * Checks the deposit-account use cases against a server that is new for each test: listing the
 * enrolled and the enrollable accounts, enrolling one, and refusing an account the user does not
 * hold. Both use cases share one server's API, current-user lookup, error handler and dispatchers,
 * so an enrollment made through one is seen through the other within a test.
 */
package com.welnemex.android.deposit

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.usecase.CreateRdcAccountsUseCase
import com.welnemex.android.depositaccount.usecase.FailedToCreateDepositAccounts
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Remote deposit accounts: the enrolled and the enrollable ones, and enrolling one. */
class DepositAccountsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and tearDown
     * stops it. An enrollment in one test therefore never reaches the other.
     */
    private val server = DepositStubServer()
    private val getAccounts = GetDepositAccountsUseCase(
        server.depositAccountApi, server.requireCurrentUser, server.stub.errorHandler, server.stub.dispatchers,
    )
    private val enroll = CreateRdcAccountsUseCase(
        server.depositAccountApi, server.requireCurrentUser, server.stub.errorHandler, server.stub.dispatchers,
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun anEnrolledAccountLeavesTheEnrollableOnes() = runBlocking {
        // The cast throws if the call returned Left, which fails the test without a separate
        // assertion.
        val before = (getAccounts.run(Unit) as Either.Right).value
        assertTrue(before.accounts.isEmpty())
        assertTrue(AccountId("acc-checking") in before.enrollableAccountIds)

        // The request is Either.Left carrying the set of account ids to enroll. The result is
        // destructured into the created accounts and the ids that can still be enrolled
        // afterwards.
        val (created, enrollable) = (enroll.run(Either.Left(setOf(AccountId("acc-checking")))) as Either.Right).value
        assertEquals(listOf(AccountId("acc-checking")), created.map { it.accountId })
        assertEquals(DepositAccountStatus.APPROVED, created.single().status)
        assertFalse(AccountId("acc-checking") in enrollable)

        // A second list call must return exactly the created accounts, so the enrollment is kept
        // on the server and not only in the use case's result.
        assertEquals(created, (getAccounts.run(Unit) as Either.Right).value.accounts)
    }

    @Test
    fun anAccountTheUserDoesNotHoldIsNotEnrolled() = runBlocking {
        // acc-none is not one of the user's accounts, so the whole call ends as the
        // FailedToCreateDepositAccounts object.
        assertEquals(Either.Left(FailedToCreateDepositAccounts), enroll.run(Either.Left(setOf(AccountId("acc-none")))))
    }
}
