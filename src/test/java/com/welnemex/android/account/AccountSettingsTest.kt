package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving an account's visibility, balance sharing and low-funds alert. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private val server = AccountStubServer()
    private val update = UpdateAccountUseCase(
        server.requireCurrentUser,
        server.accounts,
        server.accountApi,
        server.stub.errorHandler,
        server.stub.dispatchers,
    )
    private val savings = AccountId("acc-savings")

    @After
    fun tearDown() = server.stop()

    @Test
    fun savedSettingsReachTheServerAndTheStoredAccount() = runBlocking {
        val params = UpdateAccountUseCase.Params(savings, true, BigDecimal("25.00"), false, false)
        assertEquals(UpdateAccountUseCase.Result.Success, update.run(params))

        val stored = server.accounts.getAccount(savings)!!
        assertTrue(stored.lowFundsAlertEnabled)
        assertEquals(BigDecimal("25.00"), stored.lowFundsAlertThreshold)
        assertFalse(stored.showInApp)
        assertFalse(stored.showBalanceAndActivity)
        val onServer = server.serverAccounts().first { it.id == savings }
        assertEquals(stored.copy(name = onServer.name), onServer)
    }

    @Test
    fun anAccountTheServerDoesNotHoldFailsAndStaysAsStored() = runBlocking {
        val gone = server.accounts.getAccount(savings)!!.copy(id = AccountId("acc-gone"))
        server.accounts.updateAccounts(listOf(gone))
        val params = UpdateAccountUseCase.Params(gone.id, true, BigDecimal.TEN, true, true)
        assertEquals(UpdateAccountUseCase.Result.Failure, update.run(params))
        assertFalse(server.accounts.getAccount(gone.id)!!.lowFundsAlertEnabled)
    }
}
