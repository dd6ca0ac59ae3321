/*
 * Saves a new account order through the reorder use case and checks it in both places it lives:
 * the server's list and the local table. Order is read back by sorting on sortIndex. A success
 * must therefore write the indices to both sides, and a failure must leave the local indices as
 * seeded.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.network.UpdateAccountsRequest
import com.welnemex.android.account.usecase.AccountListReorderUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving a new account order on the stand-in server and locally. */
@RunWith(RobolectricTestRunner::class)
class AccountReorderTest {
    private val server = AccountStubServer()
    private val reorder = AccountListReorderUseCase(
        server.requireCurrentUser,
        server.accountApi,
        server.accounts,
        server.stub.errorHandler,
        server.stub.dispatchers,
    )

    @After
    fun tearDown() = server.stop()

    /**
     * Accounts with no sortIndex get a null key, and sortedBy puts nulls first, so a missing index
     * would show up at the head of the list.
     */
    private fun order(accounts: List<com.welnemex.android.account.model.Account>) =
        accounts.sortedBy { it.sortIndex.orNull() }.map { it.id.id }

    @Test
    fun theNewOrderIsSavedOnTheServerAndLocally() = runBlocking {
        // Positions come from mapIndexed, so acc-auto gets 0 and acc-checking gets 3, the exact
        // reverse of the seeded order.
        val request = UpdateAccountsRequest(
            listOf("acc-auto", "acc-card", "acc-savings", "acc-checking")
                .mapIndexed { index, id -> UpdateAccountsRequest.Account(AccountId(id), index) },
        )
        assertEquals(AccountListReorderUseCase.Result.SUCCESS, reorder.run(request))
        val expected = listOf("acc-auto", "acc-card", "acc-savings", "acc-checking")
        assertEquals(expected, order(server.serverAccounts()))
        assertEquals(expected, order(server.accounts.getAccounts()))
    }

    @Test
    fun anUnknownAccountFailsAndKeepsTheLocalOrder() = runBlocking {
        val request = UpdateAccountsRequest(listOf(UpdateAccountsRequest.Account(AccountId("acc-none"), 0)))
        assertEquals(AccountListReorderUseCase.Result.FAILURE, reorder.run(request))
        // The seeded order is unchanged, so the failed request left no partial write in the local
        // table.
        assertEquals(listOf("acc-checking", "acc-savings", "acc-card", "acc-auto"), order(server.accounts.getAccounts()))
    }
}
