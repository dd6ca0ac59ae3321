/*
 * Signs in through SignedInApp against one StubServer shared by the whole class, and registers a
 * subscriber on the session's bus. It then posts a CreateAccountEvent and polls the main looper
 * for up to 10 s until an AccountsUpdatedEvent arrives. The single TaskIdReceivedEvent carrying
 * the posted operation id ties the bank request to that post. The server starts in @BeforeClass
 * and stops in @AfterClass.
 */
package com.welnemex.grip.model

import android.os.Looper
import arrow.core.Either
import com.squareup.otto.Subscribe
import com.welnemex.android.account.usecase.CreateAccountEvent
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.event.TaskIdReceivedEvent
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import java.util.UUID
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The signed-in session's bus: an account connection asked for on it is made at the bank, and the
 * accounts it brings into the session's database are announced on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SessionBusTest {

    private val received = mutableListOf<Any>()
    private val subscriber = object {
        @Subscribe
        fun onTaskId(event: TaskIdReceivedEvent) {
            received += event
        }

        @Subscribe
        fun onAccounts(event: AccountsUpdatedEvent) {
            received += event
        }
    }

    @Test
    fun anAccountConnectionPostedOnTheBusIsMadeAndItsAccountsAreAnnounced() {
        val session = SignedInApp.signIn(server)
        session.bus.register(subscriber)
        val operationId = UUID.randomUUID()

        // The institution goes in as the Left of the Either. The operation id is the one the task
        // id event must carry back.
        session.bus.post(CreateAccountEvent(Either.Left(InstitutionId("inst-201")), operationId, "jordan", "Sunrise-2024", false))

        val deadline = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper to deliver posted events and then sleeps 50 ms. Hitting
        // the deadline only ends the loop; the assertions below report the failure.
        while (AccountsUpdatedEvent !in received && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // single fails when there is no task id event and when there is more than one.
        assertEquals(operationId, received.filterIsInstance<TaskIdReceivedEvent>().single().operationId)
        assertTrue(AccountsUpdatedEvent in received)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
