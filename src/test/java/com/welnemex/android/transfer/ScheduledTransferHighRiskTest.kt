/*
 * Drives the scheduled-transfer view model through a delete that the server guards. The delete
 * moves the page to password entry, a wrong password shows an error on that same page, and the
 * right one returns to the transfer list with the record gone from the server. The view model is
 * built through its Factory from the stub server's transfer store, the edit and delete use cases,
 * and a high-risk authorization service that writes tokens into an in-memory store. awaitPage
 * polls the page state while draining the main looper, so each assertion waits on the page and not
 * on fixed timing.
 */
package com.welnemex.android.transfer

import android.os.Looper
import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.DateUtil
import com.welnemex.grip.R
import com.welnemex.grip.transfer.scheduled.ScheduledTransferPage
import com.welnemex.grip.transfer.scheduled.ScheduledTransferViewModel
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A scheduled transfer the server guards asks for the user's credentials before it is deleted. */
@RunWith(RobolectricTestRunner::class)
class ScheduledTransferHighRiskTest {
    private val server = TransferStubServer()
    private val api = server.api(TransferApi, TransferApi::class.java)
    /**
     * In-memory token store. The normal and high-priority updates both overwrite the one jwt
     * field, so it holds whichever token was written last, and deleteJwt clears it.
     */
    private val tokens = object : TokenLocalDataSource {
        var jwt: String? = null
        override fun jwt() = jwt
        override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = null
        override fun updateJwt(jwt: String, currentTimeInMillis: Long) { this.jwt = jwt }
        override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) { jwt = highPriorityJwt }
        override fun deleteJwt() { jwt = null }
        override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = Unit
    }
    /**
     * Clock for the authorization service; elapsedRealtime turns System.nanoTime into milliseconds
     * by dividing by 1,000,000.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    private val viewModel = ScheduledTransferViewModel.Factory(
        server.transfers,
        EditScheduledTransferUseCase(server.requireCurrentUser, server.bus, server.tasks, api, server.stub.dispatchers),
        DeleteScheduledTransferUseCase(server.requireCurrentUser, server.bus, server.tasks, api, server.stub.dispatchers),
        HighRiskAuthorizationService.newInstance(
            server.api(HighRiskApi, HighRiskApi::class.java),
            { UserId(server.welnemexId) },
            tokens,
            clock,
            server.bus,
            server.stub.errorHandler,
        ),
        server.stub.dispatchers,
    ).create(ScheduledTransferViewModel::class.java)

    @After
    fun tearDown() = server.stop()

    /**
     * Makes up to 500 rounds: it idles the main looper so posted work runs, tests the page, then
     * sleeps 10 ms. It gives up after about 5 seconds plus idle time and fails with the last page
     * in the message.
     */
    private fun awaitPage(done: (ScheduledTransferPage) -> Boolean): ScheduledTransferPage {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.page.value)) return viewModel.page.value
            Thread.sleep(10)
        }
        error("The page stayed ${viewModel.page.value}")
    }

    /**
     * True while the server still holds a transfer record whose id is tr-gym.
     */
    private fun gymTransferIsKept() = server.records("transfers").any { it["id"]?.jsonPrimitive?.content == "tr-gym" }

    @Test
    fun aGuardedTransferIsDeletedOnceTheUserSignsInAgain() {
        viewModel.onDelete(TransferId("tr-gym"))
        // The delete must stop at password entry without changing the server, which the assertion
        // below checks.
        awaitPage { it is ScheduledTransferPage.PasswordEntry }
        assertTrue(gymTransferIsKept())

        viewModel.onCredentialsChanged("jordan", "wrong-password")
        viewModel.onCredentialsSubmitted()
        // Waits for an error on the password page, not just for the page, because the page is
        // already PasswordEntry before this submit.
        val retry = awaitPage { it is ScheduledTransferPage.PasswordEntry && it.viewState.error != null } as ScheduledTransferPage.PasswordEntry
        assertEquals(R.string.scheduled_transfer_incorrect_credentials, retry.viewState.error)

        viewModel.onCredentialsChanged("jordan", "Sunrise-2024")
        viewModel.onCredentialsSubmitted()
        // Only after the accepted credentials does the page go back to the list and the server
        // record disappear.
        awaitPage { it == ScheduledTransferPage.TransferList }
        assertTrue(!gymTransferIsKept())
    }
}
