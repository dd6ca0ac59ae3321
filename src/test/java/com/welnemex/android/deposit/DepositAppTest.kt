/*
 * Runs deposit paths against a local server that each test seeds through its store. It signs in
 * once per test and shares one server across the class. Submissions go through the session's event
 * bus and are matched to their result event by operation id. History goes through a sync and the
 * deposit list loader, and the third test reaches the flow task executor directly. Tests that
 * change shared server or database state restore it in finally blocks, so later tests see the
 * original.
 */
package com.welnemex.android.deposit

import android.os.Looper
import arrow.core.left
import arrow.core.right
import com.squareup.otto.Subscribe
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.grip.event.SubmitDepositEvent
import com.welnemex.grip.event.SubmitDepositResultEvent
import com.welnemex.stub.server.StubServer
import java.io.File
import java.math.BigDecimal
import java.time.Instant
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Submitting a check deposit and the deposit history, through the signed-in user's session graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DepositAppTest {
    /**
     * Collects the result events posted on the bus while it is registered. submit registers a new
     * one per call.
     */
    class Results {
        val seen = mutableListOf<SubmitDepositResultEvent>()

        /**
         * The bus delivers by this annotation and the parameter type, so only
         * SubmitDepositResultEvent arrives here.
         */
        @Subscribe
        fun on(event: SubmitDepositResultEvent) {
            seen += event
        }
    }

    @Test
    fun aSubmittedDepositGetsTheServersAcceptedOrRejectedTaskEvent() {
        val session = SignedInApp.signIn(server)
        // The submit event names rdc-acc-checking, so that account must be in the store before
        // anything is submitted.
        server.store.upsert("rdcAccounts", "id", rdcAccount())

        // 125.50 succeeds with Unit. 2500.00 comes back as a left carrying a Rejected failure with
        // that message.
        assertEquals(Unit.right(), session.submit(BigDecimal("125.50")))
        assertEquals(
            CreateDepositFailure.Rejected("The amount is over the single deposit limit.").left(),
            session.submit(BigDecimal("2500.00")),
        )
    }

    @Test
    fun theSessionsStoredDepositsComeOutOfTheLoaderWithTheirAccounts() {
        val session = SignedInApp.signIn(server)
        // Owned by u-1001, the owner id used for every seeded record, and embeds the same rdc
        // account.
        server.store.upsert("deposits", "id", buildJsonObject {
            put("ownerId", "u-1001")
            put("id", "dep-history")
            put("rdcAccount", rdcAccount())
            put("status", "ACCEPTED")
            put("amount", "80.00")
            put("createdAt", Instant.now().toString())
        })
        // The sync fetches the deposits only for an institution with remote deposit on.
        val institution = server.store.obj("institution")!!
        // JsonObject is read-only, so a copy of abilities with rdcEnabled set to true is merged
        // with + and wrapped again, and the same is done for the institution.
        val abilities = JsonObject(institution["abilities"]!!.jsonObject + ("rdcEnabled" to JsonPrimitive(true)))
        server.store.setObj("institution", JsonObject(institution + ("abilities" to abilities)))
        try {
            runBlocking { session.syncRunner.executeSync() }
        } finally {
            // Puts the original institution back even when the sync throws, because the server is
            // shared by all tests in the class.
            server.store.setObj("institution", institution)
        }

        val loader = session.depositListLoader
        // single fails the test if the deposit is missing or appears more than once.
        val deposit = loader.RecentDepositsDataProvider().provideData().single { it.deposit.id.id == "dep-history" }

        assertEquals(BigDecimal("80.00"), deposit.deposit.amount)
        // Shows that the loader joined the deposit with its rdc account and that account's linked
        // account info.
        assertEquals("rdc-acc-checking", deposit.displayDepositAccount.depositAccount.welnemexId)
        assertEquals("Everyday Checking", deposit.displayDepositAccount.linkedAccountInfo?.accountName)
    }

    @Test
    fun aDepositTaskWhoseUserCannotBeResolvedEndsWithAnError() {
        val session = SignedInApp.signIn(server)
        val user = runBlocking { session.userLocalDataSource.getUser() }!!
        // The executor provider is a private field of the session component, so it is read by
        // reflection and its Provider is asked for an instance.
        val executor = (session.javaClass.getDeclaredField("flowTaskExecutorProvider").apply { isAccessible = true }.get(session) as Provider<*>).get()
            as FlowTaskExecutor
        // Deleting every users row leaves the task no user to resolve. The finally block writes
        // the user back.
        session.androidDatabaseManager.database.delete("users", null, null)
        try {
            // withTimeout fails the test after 10 s instead of hanging if the flow never
            // completes. toList gathers every emitted result.
            val results = runBlocking { withTimeout(10_000) { executor.execute(TaskId("task-deposit")).toList() } }

            assertEquals(listOf(TaskResult.Error(TaskId("task-deposit")).left()), results)
        } finally {
            runBlocking { session.userLocalDataSource.updateUser(user) }
        }
    }

    /** Posts the deposit on the session's bus, as the deposit screen does, and waits for its result. */
    private fun UserSessionComponent.submit(amount: BigDecimal): Any {
        // Registered before the event is posted, so no result can be missed.
        val results = Results().also(bus::register)
        // Reading depositModel makes the graph create it before the event is posted. The value
        // itself is not used.
        depositModel
        // Two three-byte temp files for front and back, deleted when the JVM exits.
        val images = listOf("front", "back").map { side -> File.createTempFile(side, ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)); deleteOnExit() } }
        val operationId = UUID.randomUUID()
        bus.post(SubmitDepositEvent.forStandardRdcProvider(images[0].path, images[1].path, "rdc-acc-checking", amount, operationId))
        // Polls for up to 20 s, idling the main looper each round so results posted to it are
        // delivered.
        val end = System.currentTimeMillis() + 20_000
        while (results.seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        bus.unregister(results)
        // single fails if no result for this operation id arrived in time, or if several did.
        return results.seen.single { it.operationId == operationId }.result
    }

    private fun rdcAccount(): JsonObject = buildJsonObject {
        put("ownerId", "u-1001")
        put("id", "rdc-acc-checking")
        put("name", "Checking deposits")
        put("type", "PERSONAL")
        put("status", "APPROVED")
        put("accountId", "acc-checking")
    }

    companion object {
        /**
         * Started once before all tests and stopped after them. It is lateinit because JUnit sets
         * it from a static method.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
