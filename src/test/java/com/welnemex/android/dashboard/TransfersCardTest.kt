/*
 * Checks the transfers-card use case with transfers and transfer accounts supplied through
 * reflective proxies. The primary institution and the accounts come from a stub dashboard that is
 * not synced here. The two transfers run between the same checking and savings accounts and differ
 * only in their active flag. The result therefore shows that the inactive one is dropped and that
 * the from and to ids resolve to the linked transfer accounts. Unlike the payments test, this
 * proxy matches by name prefix.
 */
package com.welnemex.android.dashboard

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.ObserveTransfersCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferFrequency
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferType
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.math.BigDecimal

/**
 * B12: the transfers card shows the active transfers with their accounts, and offers a new transfer
 * when the institution has scheduled transfers. The transfer part's stores are not in the build yet,
 * so the stored transfers are given here.
 */
@RunWith(RobolectricTestRunner::class)
class TransfersCardTest {
    private val dashboard = DashboardStub()
    /**
     * The two linked accounts differ only in their ids, account ids and one boolean flag (false
     * here, true for savings).
     */
    private val checking = LinkedTransferAccount(TransferAccountId("ta-checking"), emptyList(), emptyList(), emptyList(), emptyList(), false, AccountId("acc-checking"), None)
    private val savings = LinkedTransferAccount(TransferAccountId("ta-savings"), emptyList(), emptyList(), emptyList(), emptyList(), true, AccountId("acc-savings"), None)
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-transfers"), DashboardCardType.TRANSFERS, "Transfers", "Move money",
            DashboardCardSize.LARGE, setOf(DashboardCardSize.LARGE),
        ),
        DashboardCardSize.LARGE,
    )

    /**
     * Every transfer goes from checking to savings, monthly, for the same amount. Only the id and
     * the active flag vary.
     */
    private fun transfer(id: String, active: Boolean) = Transfer(
        TransferId(id), Some(checking.id), Some(savings.id), BigDecimal("50.00"), 0L, None,
        TransferFrequency(TransferFrequency.FrequencyUnit.MONTHLY, Some(1), None, None),
        TransferType.INTERNAL, active, false, true, None,
    )

    @After
    fun tearDown() = dashboard.stop()

    @Test
    fun activeTransfersAreShownWithTheirAccounts() = runBlocking {
        // The use case is read through a coroutine flow, and only its first emitted state is
        // checked.
        val state = ObserveTransfersCardViewStateUseCase(
            dashboard.observePrimaryInstitution,
            proxy<TransferLocalDataSource>("observeTransfers", flowOf(listOf(transfer("t-1", true), transfer("t-2", false)))),
            proxy<TransferAccountLocalDataSource>("observeTransferAccounts", flowOf(listOf(checking, savings))),
            ObserveAccountsUseCase(dashboard.accountServer.accounts),
        ).observe(config).first()

        // Only t-1 is active, so only t-1 is shown.
        assertEquals(listOf("t-1"), state.transfers.map { it.transfer.id.id })
        // The transfer's Some(checking.id) is resolved to the full linked account object.
        assertEquals(checking, state.transfers.single().fromAccount)
        assertEquals(savings, state.transfers.single().toAccount)
        // With the stub's primary institution and these accounts, the card offers a new transfer.
        assertEquals(true, state.canMakeTransfer)
    }

    /**
     * A method matches when its name starts with the given name, so every method whose name begins
     * with "observeTransfers" returns the same canned flow. Any other call, including equals,
     * hashCode and toString, throws.
     */
    private inline fun <reified T> proxy(method: String, result: Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, called, _ ->
            if (called.name.startsWith(method)) result else error("Unexpected call ${called.name}")
        } as T
}
