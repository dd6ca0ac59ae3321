/*
 * Checks editing a scheduled transfer without its screens. A synced session stores the transfer,
 * and ScheduledTransferDataProvider reads it. A changed copy is then posted on the session's Otto
 * bus for the transfer model to save. The test registers itself on the same bus, collects the
 * EditScheduledTransferResult the model posts back, and then checks the stored amount on the
 * server.
 */
package com.welnemex.grip.transfer

import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferResult
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.transfer.scheduled.ScheduledTransferDataProvider
import com.squareup.otto.Subscribe
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.math.BigDecimal
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A scheduled transfer, synced by the session, read by the app's data provider and edited through
 * the session's transfer model (the bus), as the scheduled transfer screens do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ScheduledTransferAppTest {
    /**
     * Filled by the Otto subscriber below once the test registers itself on the bus.
     */
    private val results = mutableListOf<EditScheduledTransferResult>()

    @Subscribe
    fun edited(result: EditScheduledTransferResult) {
        results += result
    }

    @Test
    fun aSyncedTransferIsEditedThroughTheSessionsTransferModel() {
        val session = AppScreens.syncedSession(server)
        val transfer = ScheduledTransferDataProvider(TransferId("tr-rent")).provideData()
        // compareTo ignores scale, so a stored 250.0 also matches 250.00.
        assertEquals(0, transfer.amount.compareTo(BigDecimal("250.00")))

        session.transferModel // the session's model listens on the bus
        // The test registers only after the model has been reached, so the model is listening
        // before the edit is posted.
        session.bus.register(this)
        session.bus.post(transfer.copy(amount = BigDecimal("275.00")))

        await { results.isNotEmpty() }
        // Exactly one result must arrive, and it must be TASK_FINISHED.
        assertEquals(listOf(EditScheduledTransferResult.TASK_FINISHED), results)
        val stored = server.store.ownedBy("transfers", server.store.users.first().welnemexId).single { it.text("id") == "tr-rent" }
        assertEquals(0, BigDecimal(stored.text("amount")).compareTo(BigDecimal("275.00")))
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
