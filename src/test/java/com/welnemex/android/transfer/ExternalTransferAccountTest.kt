/*
 * Covers the external transfer account use cases against `TransferStubServer`, whose API and
 * in-memory pending and verified account stores all the use cases share. Creating an account
 * writes to the pending store. `sync` pulls the server's accounts into both stores, and the list,
 * details, delete and micro-deposit tests start from that. `harbor` and `prairie` are the verified
 * and pending accounts the sync brings in, and `params` fixes the name and savings type so only
 * the two numbers vary.
 */
package com.welnemex.android.transfer

import arrow.core.Either
import arrow.core.Some
import arrow.core.left
import arrow.core.right
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase.Params
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase.Result
import com.welnemex.android.externaltransferaccount.pending.usecase.GetPendingExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.InitiateMicroDepositsUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.VerifyMicroDepositVerificationUseCase
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.shared.usecase.ExternalTransferAccountRenameUseCase
import com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.DeleteExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.ExternalTransferAccountListUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetEitherPendingOrVerifiedExternalAccountUseCase
import com.welnemex.android.externaltransferaccount.ui.usecase.GetUnmaskedAccountNumberUseCase
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Other-bank accounts: adding one, its creation result, the list, details, micro-deposits and background sync. */
@RunWith(RobolectricTestRunner::class)
class ExternalTransferAccountTest {
    private val server = TransferStubServer()
    private val api = server.api(ExternalTransferAccountsApi, ExternalTransferAccountsApi::class.java)
    private val errors = server.stub.errorHandler
    private val user = server.requireCurrentUser
    private val create = CreateExternalTransferAccountUseCase(api, user, errors, server.pendingAccounts)
    private val sync = SyncExternalTransferAccountsUseCase(user, server.externalAccounts, server.pendingAccounts, api, errors)
    private val details = GetEitherPendingOrVerifiedExternalAccountUseCase(server.externalAccounts, server.pendingAccounts)
    private val harbor = ExternalTransferAccountId("ext-harbor")
    private val prairie = PendingExternalTransferAccountId("pext-prairie")

    @After
    fun tearDown() = server.stop()

    private fun params(routingNumber: String, accountNumber: String) =
        Params(routingNumber, accountNumber, "Harbor Savings", Params.ExternalTransferAccountType.SAVINGS)

    @Test
    fun anAddedAccountIsKeptAsPendingAndShownOnTheSuccessScreen() = runBlocking {
        // The cast fails the test unless creation returned Success.
        val created = create.run(params("011000138", "123456789")) as Result.Success

        val account = created.pendingAccount
        // The masked number is a star and the last four digits, so 123456789 becomes *6789.
        assertEquals("*6789", account.maskedAccountNumber)
        assertEquals(Some("Harbor National Bank"), account.institutionName)
        assertEquals(DepositVerificationStatus.NOT_STARTED, account.depositVerificationStatus)
        // Observing the pending store by the new id returns the very account the create call
        // produced.
        assertEquals(Some(account), GetPendingExternalTransferAccountUseCase(server.pendingAccounts).observe(account.id).first())
    }

    @Test
    fun anAccountIsRefusedForAnUnknownRoutingNumberADuplicateOrABlock() = runBlocking {
        // Three refusals: a routing number with no bank, an account number already held as
        // harbor's full number, and a blocked routing and account pair. None of them reaches the
        // pending store.
        assertEquals(Result.InvalidRoutingNumber, create.run(params("000000000", "123456789")))
        assertEquals(Result.DuplicateAccount, create.run(params("011000138", "556677788")))
        assertEquals(Result.AccountBlocked, create.run(params("122105155", "999000111")))
        assertEquals(emptyList<Any>(), server.pendingAccounts.getAccounts())
    }

    @Test
    fun theBackgroundSyncFillsTheList() = runBlocking {
        assertEquals(SyncExternalTransferAccountsUseCase.Result.Success, sync.run())

        val list = ExternalTransferAccountListUseCase(server.pendingAccounts, server.externalAccounts).observe().first()
        // The list puts pending accounts, as Left, before verified ones, as Right. `bimap` reduces
        // each side to its id so the order can be compared.
        assertEquals(listOf(prairie.left(), harbor.right()), list.map { it.bimap({ p -> p.id }, { v -> v.id }) })
    }

    @Test
    fun theDetailsShowTheFullNumberAndTakeANewName() = runBlocking {
        sync.run()
        // A Right id looks up the verified account. The cast fails the test if the details come
        // back pending or empty.
        val account = (details.observe(harbor.right()).first().orNull() as Either.Right).value
        val unmasked = GetUnmaskedAccountNumberUseCase(user, api, errors, server.stub.dispatchers)
        // The unmasked lookup asks the server and returns the full number 556677788.
        assertEquals(Some("556677788"), unmasked.run(harbor.right()))

        val rename = ExternalTransferAccountRenameUseCase(user, api, server.externalAccounts, server.pendingAccounts, errors)
        // The rename changes both the local verified store and the server's record, which the next
        // two checks read separately.
        assertEquals(ExternalTransferAccountRenameUseCase.Result.SUCCESS, rename.run(account.copy(name = "Harbor Bills").right()))
        assertEquals("Harbor Bills", server.externalAccounts.getAccount(harbor)?.name)
        assertEquals("Harbor Bills", server.records("externalTransferAccounts").single()["name"]?.jsonPrimitive?.content)
    }

    @Test
    fun anAccountWithATransferThatCannotBeDeletedIsKept() = runBlocking {
        sync.run()
        val delete = DeleteExternalTransferAccountUseCase(api, user, server.pendingAccounts, server.externalAccounts, server.transfers, errors)

        // Deleting harbor fails because of a transfer that cannot be deleted, and the account
        // stays stored. The pending prairie account then deletes fully, both locally and on the
        // server.
        assertEquals(DeleteExternalTransferAccountUseCase.Result.FAILED_TO_DELETE_TRANSFERS, delete.run(harbor.right()))
        assertTrue(server.externalAccounts.getAccount(harbor) != null)
        assertEquals(DeleteExternalTransferAccountUseCase.Result.SUCCESS, delete.run(prairie.left()))
        assertEquals(emptyList<Any>(), server.pendingAccounts.getAccounts())
        assertTrue(server.records("pendingExternalTransferAccounts").isEmpty())
    }

    @Test
    fun microDepositsVerifyAPendingAccount() = runBlocking {
        val added = (create.run(params("011000138", "123456789")) as Result.Success).pendingAccount
        // Starting micro-deposits moves the new account from NOT_STARTED to PENDING.
        assertEquals(InitiateMicroDepositsUseCase.Result.SUCCESS, InitiateMicroDepositsUseCase(server.pendingAccounts, api, user, errors).run(added.id))
        assertEquals(DepositVerificationStatus.PENDING, server.pendingAccounts.getAccount(added.id)?.depositVerificationStatus)

        // The sync brings in prairie, which the verification below targets instead of the account
        // just added.
        sync.run()
        val verify = VerifyMicroDepositVerificationUseCase(server.pendingAccounts, server.externalAccounts, api, user, errors)
        // 0.01 and 0.02 do not match the deposits, while 0.34 and 0.12 do.
        val wrong = VerifyMicroDepositVerificationUseCase.Params(prairie, BigDecimal("0.01"), BigDecimal("0.02"))
        assertEquals(VerifyMicroDepositVerificationUseCase.Result.INCORRECT_AMOUNTS, verify.run(wrong))
        val right = VerifyMicroDepositVerificationUseCase.Params(prairie, BigDecimal("0.34"), BigDecimal("0.12"))
        assertEquals(VerifyMicroDepositVerificationUseCase.Result.VERIFIED, verify.run(right))

        // Once verified, prairie leaves the pending store and appears as Prairie Savings in the
        // verified list, after Harbor Checking.
        assertEquals(null, server.pendingAccounts.getAccount(prairie))
        assertEquals(listOf("Harbor Checking", "Prairie Savings"), server.externalAccounts.getAccounts().map { it.name })
    }
}
