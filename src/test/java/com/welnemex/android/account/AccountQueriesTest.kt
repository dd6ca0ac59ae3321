/*
 * Runs three read-only account queries over the local table that AccountStubServer fills from the
 * server's list when it is built. Each query gets only that local data source, and each expected
 * id list follows from the seeded accounts.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountsByIdUseCase
import com.welnemex.android.account.usecase.GetEnabledPaymentAccountsUseCase
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account queries other features use. */
@RunWith(RobolectricTestRunner::class)
class AccountQueriesTest {
    private val server = AccountStubServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun queriesGiveTheStoredAccountsOtherFeaturesAskFor() = runBlocking {
        assertEquals(listOf("acc-checking"), GetEnabledPaymentAccountsUseCase(server.accounts).run().map { it.id.id })
        // The result keeps the requested order and drops acc-none, which the table does not hold,
        // rather than failing.
        assertEquals(
            listOf("acc-auto", "acc-checking"),
            GetAccountsByIdUseCase(server.accounts).run(listOf(AccountId("acc-auto"), AccountId("acc-none"), AccountId("acc-checking"))).map { it.id.id },
        )
        // first() takes only the first emission, so the test ends without waiting for later
        // updates.
        val observed = ObserveEnabledDisplayAccountUseCase(ObserveAccountUseCase(server.accounts)).observeEnabledDisplayAccount(AccountId("acc-card"))
        assertEquals("Rewards Visa", observed.first().name)
    }
}
