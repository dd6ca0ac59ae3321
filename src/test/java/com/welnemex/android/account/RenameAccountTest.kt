/*
 * Renames an account through the use case, which calls the server over the Ktor network service
 * and stores the accepted name in the local table. The tests check the name on both sides after a
 * success, and check that refused names leave the seeded name in place.
 */
package com.welnemex.android.account

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RenameAccountError
import com.welnemex.android.account.model.RenameAccountSuccess
import com.welnemex.android.account.usecase.RenameAccountUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Renaming an account on the stand-in server, then keeping the name it accepted. */
@RunWith(RobolectricTestRunner::class)
class RenameAccountTest {
    private val server = AccountStubServer()
    private val rename = RenameAccountUseCase(
        server.requireCurrentUser,
        server.accounts,
        KtorAccountNetworkService(server.stub.ktor(), server.stub.errorHandler),
    )
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = server.stop()

    @Test
    fun theServerAcceptedNameIsStored() = runBlocking {
        // The input is padded with spaces, and the success carries the trimmed name, which is also
        // the stored one.
        assertEquals(Either.Right(RenameAccountSuccess("Bills")), rename.run(checking, "  Bills "))
        assertEquals("Bills", server.accounts.getAccount(checking)?.name)
        assertEquals("Bills", server.serverAccounts().first { it.id == checking }.name)
    }

    @Test
    fun aRefusedNameLeavesTheStoredOne() = runBlocking {
        assertEquals(Either.Left(RenameAccountError.InvalidName), rename.run(checking, " "))
        // A 31-character name is refused as InvalidName, just like blank input.
        assertEquals(Either.Left(RenameAccountError.InvalidName), rename.run(checking, "x".repeat(31)))
        // Neither refused name reached the local table.
        assertEquals("Everyday Checking", server.accounts.getAccount(checking)?.name)
    }
}
