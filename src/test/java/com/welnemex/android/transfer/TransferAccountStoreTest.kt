/*
 * Checks SyncTransferOnlyAccountsUseCase and the SQLite transfer-account store it writes to, both
 * taken from the stub server. The first test seeds a linked account and an old transfer-only
 * account, then syncs. It expects the server's transfer-only accounts to replace the old one while
 * the linked account survives. The second test takes an external account through two renames and
 * shows that clearing the pending mark needs the sync timestamp of the name being confirmed, so a
 * rename made after a read stays pending.
 */
package com.welnemex.android.transfer

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transfer.account.network.TransferAccountApi
import com.welnemex.android.transfer.account.usecase.SyncTransferOnlyAccountsUseCase
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.TransferScheduleOption
import com.welnemex.android.transferaccount.model.TransferType
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Syncing the transfer-only accounts into the local transfer-account store, and that store's rules. */
@RunWith(RobolectricTestRunner::class)
class TransferAccountStoreTest {
    private val server = TransferStubServer()
    private val sync = SyncTransferOnlyAccountsUseCase(
        server.api(TransferAccountApi, TransferAccountApi::class.java),
        server.stub.errorHandler,
        server.transferAccountDao,
        server.requireCurrentUser,
        server.stub.dispatchers,
    )
    /**
     * Linked checking account that the sync must leave in place; it maps to local account
     * acc-checking.
     */
    private val linked = LinkedTransferAccount(
        TransferAccountId("ta-checking"), emptyList(), emptyList(), listOf(TransferType.INTERNAL), emptyList(), true,
        AccountId("acc-checking"), None,
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun syncedTransferOnlyAccountsReplaceTheStoredOnes() = runBlocking {
        // Transfer-only account the server does not return, so the sync has to remove it.
        val stale = TransferOnlyAccount(TransferAccountId("ta-old"), emptyList(), emptyList(), emptyList(), emptyList(), true, None, None, "*0000", None)
        server.transferAccounts.updateTransferAccount(linked, true)
        server.transferAccounts.updateTransferAccount(stale, true)

        assertEquals(SyncTransferOnlyAccountsUseCase.Result.SUCCESS, sync.run(Unit))

        val stored = server.transferAccounts.transferAccountsOrderedByType()
        // transferAccountsOrderedByType lists the linked account before the synced transfer-only
        // ones, which puts ta-heloc at index 1 for the cast below.
        assertEquals(listOf("ta-checking", "ta-heloc", "ta-sam"), stored.map { it.id.id })
        val heloc = stored[1] as TransferOnlyAccount
        assertEquals(Some(BigDecimal("12000.00")), heloc.balance)
        assertEquals(listOf(TransferScheduleOption.IMMEDIATE, TransferScheduleOption.RECURRING), heloc.transferToScheduleOptions)
        assertEquals(listOf(TransferAccountId("ta-checking")), heloc.transferToAccounts)
        // The linked account is unchanged and can still be found by its local account id.
        assertEquals(linked, server.transferAccounts.getLinkedTransferAccountByAccountId(AccountId("acc-checking")))
    }

    @Test
    fun aRenamedExternalAccountStaysMarkedUntilTheServerHasTheLatestName() = runBlocking {
        val external = ExternalTransferAccount(
            TransferAccountId("ext-harbor"), emptyList(), emptyList(), listOf(TransferType.EXTERNAL_OUTBOUND), emptyList(), true,
            "Harbor Checking", "*7788", None, Some("Harbor National Bank"), false,
            ExternalTransferAccount.ExternalTransferAccountType.CHECKING, None, None,
            ExternalTransferAccount.DepositVerificationStatus.VERIFIED, true, ExternalTransferAccount.SyncStatus.NONE, 0,
        )
        server.transferAccounts.updateTransferAccount(external, true)

        // Renaming marks the account pending; the read below captures the syncTimestamp of this
        // rename.
        server.transferAccounts.updateExternalTransferAccountName(external.id, "Harbor Bills")
        val renamed = server.transferAccounts.externalTransferAccountsWithPendingStatus().first().single()
        assertEquals("Harbor Bills", renamed.accountName)
        // A second rename after that read gives the row a newer syncTimestamp.
        server.transferAccounts.updateExternalTransferAccountName(external.id, "Harbor Main")

        // Clearing with the older timestamp leaves the row pending under the newer name, so a late
        // confirmation of the first rename cannot hide the second.
        server.transferAccounts.markExternalTransferAccountAsNotPending(external.id, renamed.syncTimestamp)
        assertEquals(listOf("Harbor Main"), server.transferAccounts.externalTransferAccountsWithPendingStatus().first().map { it.accountName })
        val latest = server.transferAccounts.getExternalTransferAccount(external.id)!!
        // Clearing with the current timestamp finally empties the pending list.
        server.transferAccounts.markExternalTransferAccountAsNotPending(external.id, latest.syncTimestamp)
        assertEquals(emptyList<ExternalTransferAccount>(), server.transferAccounts.externalTransferAccountsWithPendingStatus().first())
    }
}
