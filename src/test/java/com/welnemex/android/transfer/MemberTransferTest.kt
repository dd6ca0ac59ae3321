/*
 * Checks member-to-member transfers against `TransferStubServer`'s member transfer API, reading
 * acc-checking's `availableBalance` from the server's account JSON to see whether money left. The
 * successful test sends 40.00 out of 2490.18. The refusal test sends three requests that each fail
 * for a different reason and expects the balance unchanged.
 */
package com.welnemex.android.transfer

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.membertransfer.model.MemberTransfer
import com.welnemex.android.membertransfer.network.MemberTransferApi
import com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsResult
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase
import com.welnemex.android.membertransfer.usecase.MemberTransferResult
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sending money to another member's account. */
@RunWith(RobolectricTestRunner::class)
class MemberTransferTest {
    private val server = TransferStubServer()
    private val api = server.api(MemberTransferApi, MemberTransferApi::class.java)
    private val create = CreateMemberTransferUseCase(api, server.stub.errorHandler, server.requireCurrentUser, server.stub.dispatchers)
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = server.stop()

    /**
     * This reads `availableBalance`, not the `balance` field that the aggregation transfer test
     * checks.
     */
    private fun availableBalance() = server.account("acc-checking")["availableBalance"]?.jsonPrimitive?.content

    @Test
    fun moneyGoesFromAnEligibleAccountToTheOtherMember() = runBlocking {
        val accounts = GetMemberTransferAccountsUseCase(api, server.stub.errorHandler, server.requireCurrentUser, server.stub.dispatchers).run(Unit)
        // Only acc-checking and acc-savings are eligible source accounts, in that order.
        assertEquals(listOf("acc-checking", "acc-savings"), (accounts as GetMemberTransferAccountsResult.Success).accounts.map { it.accountId.id })

        assertEquals(MemberTransferResult.SUCCESS, create.run(MemberTransfer(checking, "8800012345", "Okafor", BigDecimal("40.00"))))
        // 2490.18 minus 40.00 leaves 2450.18.
        assertEquals("2450.18", availableBalance())
    }

    @Test
    fun refusedTransfersSayWhyAndMoveNothing() = runBlocking {
        // Same member account number, but the name Smith instead of Okafor fails the recipient
        // check.
        assertEquals(
            MemberTransferResult.TO_ACCOUNT_VALIDATION_FAILED,
            create.run(MemberTransfer(checking, "8800012345", "Smith", BigDecimal("40.00"))),
        )
        // acc-card is not among the eligible accounts listed in the first test.
        assertEquals(
            MemberTransferResult.INVALID_FROM_ACCOUNT,
            create.run(MemberTransfer(AccountId("acc-card"), "8800012345", "Okafor", BigDecimal("40.00"))),
        )
        // 5000.00 is more than the 2490.18 available.
        assertEquals(
            MemberTransferResult.INSUFFICIENT_FUNDS,
            create.run(MemberTransfer(checking, "8800012345", "Okafor", BigDecimal("5000.00"))),
        )
        // None of the three refusals changed the balance.
        assertEquals("2490.18", availableBalance())
    }
}
