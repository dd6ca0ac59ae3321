/*
 * Builds the display deposit account through GetAccountUseCase, which is backed by a stub account
 * server, then reads its name and status text with the Android context. A deposit account with a
 * linked account id takes its label from the server's account. One without a linked account falls
 * back to its own name.
 */
package com.welnemex.android.deposit

import org.robolectric.RuntimeEnvironment
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DepositAccountType
import com.welnemex.android.depositaccount.model.name
import com.welnemex.android.depositaccount.model.statusText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A deposit account shows its linked account's name and masked number, and its approval status. */
@RunWith(RobolectricTestRunner::class)
class DepositAccountLabelTest {
    /**
     * The stub server is stopped after each test in tearDown.
     */
    private val server = AccountStubServer()
    private val createDisplay = CreateDisplayDepositAccountUseCase(GetAccountUseCase(server.accounts))
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aLinkedAccountGivesTheLabelAndTheStatusItsText() = runBlocking {
        val linked = createDisplay.run(
            DepositAccount("rdc-1", "RDC checking", DepositAccountType.PERSONAL, DepositAccountStatus.APPROVED, AccountId("acc-checking")),
        )
        // The label is the stub account's name and masked number, not the deposit account's own
        // "RDC checking".
        assertEquals("Everyday Checking *4321", linked.name(context))
        assertEquals("Approved", linked.statusText(context))

        val unlinked = createDisplay.run(
            DepositAccount("rdc-2", "Business deposits", DepositAccountType.BUSINESS, DepositAccountStatus.PENDING, null),
        )
        // With no linked account id, the deposit account's own name is shown.
        assertEquals("Business deposits", unlinked.name(context))
        // PENDING maps to the text "Pending approval".
        assertEquals("Pending approval", unlinked.statusText(context))
    }
}
