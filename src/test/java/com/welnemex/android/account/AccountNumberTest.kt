/*
 * Checks the account-number use case against the signed-in stub server. One account gives its
 * number pair, one gives UnmaskedNotAvailable, and an id the server does not hold gives Invalid.
 * Each test builds its own AccountStubServer, and tearDown stops it after every test.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountNumber
import com.welnemex.android.account.usecase.GetAccountNumberResult
import com.welnemex.android.account.usecase.GetAccountNumberUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The unmasked number on the details page: shown, not given by the institution, or refused. */
@RunWith(RobolectricTestRunner::class)
class AccountNumberTest {
    private val server = AccountStubServer()
    /**
     * Built only from the server's API, user lookup, error handler and dispatchers, with no local
     * data source, so each answer comes from the stub over the network.
     */
    private val number = GetAccountNumberUseCase(server.accountApi, server.requireCurrentUser, server.stub.errorHandler, server.stub.dispatchers)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theNumberIsShownWhereTheInstitutionGivesIt() = runBlocking {
        assertEquals(
            GetAccountNumberResult.Success(AccountNumber("7700004321", "291070001")),
            number.run(AccountId("acc-checking")),
        )
        assertEquals(GetAccountNumberResult.UnmaskedNotAvailable, number.run(AccountId("acc-auto")))
        assertEquals(GetAccountNumberResult.Invalid, number.run(AccountId("acc-none")))
    }
}
