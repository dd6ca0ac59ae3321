/*
 * Drives the account alert use cases on the checking account against a session with the seeded
 * user signed in. The main test walks one alert through its life. The list starts with one
 * low-balance alert; a high-balance alert is created, its channels and threshold are updated, the
 * stored copy is read back, and deleting it restores the original list. A second test checks that
 * a channel the alert type does not offer is refused with GenericError.
 */
package com.welnemex.android.alert

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.alert.model.AlertTypeId
import com.welnemex.android.alert.model.CreateAccountAlertFailure
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An account's balance and deposit alerts: list, create, update, delete. */
@RunWith(RobolectricTestRunner::class)
class AccountAlertsTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    private val service = KtorAlertNetworkService(session.ktor, session.errorHandler)
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = session.close()

    /**
     * Reads the configured alerts fresh from the server on each call, so it shows what the server
     * stored rather than what a use case returned. If the list call fails, the cast throws
     * ClassCastException.
     */
    private suspend fun configured() =
        (GetAllAlertsForAccountUseCase(currentUser, service).run(checking) as Either.Right).value.configured

    @Test
    fun createUpdateAndDeleteAnAccountAlert() = runBlocking {
        val all = (GetAllAlertsForAccountUseCase(currentUser, service).run(checking) as Either.Right).value
        assertEquals(listOf(AlertConfigurationType.ACCOUNT_BALANCE_LOW), all.configured.map { it.alertType })
        // The first available type offers all three channels. This set is compared without regard
        // to order.
        assertEquals(setOf(AlertChannelType.SMS, AlertChannelType.PUSH, AlertChannelType.EMAIL), all.available.first().availableChannels)

        val created = (
            CreateAccountAlertUseCase(currentUser, service)
                .run(checking, AlertTypeId("type-balance-high"), setOf(AlertChannelType.SMS), "5000") as Either.Right
            ).value
        assertEquals(AlertConfigurationType.ACCOUNT_BALANCE_HIGH, created.alertType)
        assertEquals(5000, created.value)

        val updated = (
            UpdateAccountAlertUseCase(currentUser, service)
                .run(checking, created.alertId, setOf(AlertChannelType.EMAIL, AlertChannelType.PUSH), "7500.5") as Either.Right
            ).value
        // The value comes back whole, so 7500.5 ends up as 7501 somewhere between the request and
        // the result.
        assertEquals(7501, updated.value)
        // The copy the server lists must equal the update's result field by field.
        assertEquals(updated, configured().single { it.alertId == created.alertId })

        // A successful delete is any Right, whatever value it holds.
        assertTrue(DeleteAccountAlertUseCase(currentUser, service).run(checking, created.alertId) is Either.Right)
        assertEquals(listOf(AlertConfigurationType.ACCOUNT_BALANCE_LOW), configured().map { it.alertType })
    }

    @Test
    fun aChannelTheTypeDoesNotOfferIsRefused() = runBlocking {
        val result = CreateAccountAlertUseCase(currentUser, service)
            .run(checking, AlertTypeId("type-deposit"), setOf(AlertChannelType.SMS), "100")
        // The refusal arrives as Either.Left(GenericError) rather than as a thrown exception.
        assertEquals(Either.Left(CreateAccountAlertFailure.GenericError), result)
    }
}
