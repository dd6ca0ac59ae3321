/*
 * Runs the signed-in session's sync runner end to end against a StubServer that every test in the
 * class shares, then checks what reached the session database, the sync status model and the
 * session bus. Each test signs in through SignedInApp, often registers a Failures subscriber on
 * the session bus, and then either runs a full sync on the test thread or launches a background
 * sync and polls for it with await. It then drains the main looper with idle before asserting. The
 * server starts once for the whole class, so any test that edits its store puts the original
 * record back in a finally block.
 */
package com.welnemex.android.sync

import android.os.Looper
import com.squareup.otto.Subscribe
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.sync.event.SyncFailedEvent
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.task.model.TransferAccountRetrievalSuccessEvent
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.payment.PaymentsConfigurationTable
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.StubTasks.Companion.event
import com.welnemex.stub.server.text
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sync jobs through the signed-in user's session graph, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SyncRunnerAppTest {
    /**
     * Bus subscriber that keeps every SyncFailedEvent in arrival order and counts
     * UnauthorizedEvent posts, so a test can assert both the kind and the number of failures.
     */
    class Failures {
        val seen = mutableListOf<SyncFailedEvent>()
        var unauthorized = 0

        @Subscribe
        fun on(event: SyncFailedEvent) {
            seen += event
        }

        @Subscribe
        fun on(@Suppress("UNUSED_PARAMETER") event: UnauthorizedEvent) {
            unauthorized++
        }
    }

    /**
     * JUnit builds a new test object for each test method, so this recorder starts empty in every
     * test; only the tests that assert on failures register it.
     */
    private val failures = Failures()

    /**
     * Runs every task queued on Robolectric's paused main looper, so work the sync handed to the
     * main thread is done before the assertions read its results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aFullSyncStoresTheInstitutionTheUserAndTheAccounts() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)

        // executeSync is a suspend call, and runBlocking holds the test thread until the whole
        // sync returns.
        runBlocking { session.syncRunner.executeSync() }
        idle()

        // Comparing with an empty list, rather than checking the size, makes a failure print the
        // unexpected events.
        assertEquals(emptyList<SyncFailedEvent>(), failures.seen)
        // blockingFirst takes the first value the status stream gives a new subscriber, which is
        // the state the finished sync left behind.
        assertEquals(SyncStatus.UPDATED, session.syncStatusModel.observeSyncStatuses().blockingFirst().syncStatus)
        val institution = runBlocking { session.institutionLocalDataSource.getPrimaryInstitution() }!!
        assertEquals("inst-1" to "Riverbend Credit Union", institution.id.id to institution.name)
        assertEquals("Jordan", runBlocking { session.userLocalDataSource.getUser() }!!.firstName)
        // Compared as a set because the accounts query has no ORDER BY; these four are the
        // server's seeded accounts.
        assertEquals(
            setOf("Everyday Checking", "Rainy Day Savings", "Rewards Visa", "Auto Loan"),
            session.storedAccountNames().toSet(),
        )
    }

    @Test
    fun aFullSyncTellsTheAppTheTransferAccountsWereRetrieved() {
        val session = SignedInApp.signIn(server)
        val retrieved = mutableListOf<TransferAccountRetrievalSuccessEvent>()
        session.bus.register(object {
            @Subscribe
            fun on(event: TransferAccountRetrievalSuccessEvent) {
                retrieved += event
            }
        })

        runBlocking { session.syncRunner.executeSync() }
        idle()

        // Exactly one retrieval event comes from a full sync, so a step that runs twice or not at
        // all fails here.
        assertEquals(1, retrieved.size)
    }

    @Test
    fun aFullSyncWithBillPayOnStoresThePaymentsConfiguration() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)
        // Keeps the stored institution as it is so the finally block below can restore it.
        val institution = server.store.obj("institution")!!
        // JsonObject plus a pair builds a new map with billPayEnabled set to true, which leaves
        // the saved institution untouched.
        val abilities = JsonObject(institution["abilities"]!!.jsonObject + ("billPayEnabled" to JsonPrimitive(true)))
        server.store.setObj("institution", JsonObject(institution + ("abilities" to abilities)))
        // The finally restores the server even if the sync throws, because the store outlives this
        // test.
        try {
            runBlocking { session.syncRunner.executeSync() }
            idle()
        } finally {
            server.store.setObj("institution", institution)
        }

        assertEquals(emptyList<SyncFailedEvent>(), failures.seen)
        // Reads the date model from the first row of the session's payments_configuration table.
        // An empty table gives null, so a missing configuration fails the equality check instead
        // of throwing.
        val dateModel = session.androidDatabaseManager.database.query("payments_configuration", arrayOf(PaymentsConfigurationTable.DATE_MODEL), null, null, null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }
        assertEquals("DUE_DATE", dateModel)
    }

    @Test
    fun aLoginTaskSyncAppliesTheTasksEventsAndStoresTheAccounts() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)
        // Creates a server task for user u-1001 that carries one EnrichmentFinished event naming
        // the savings account; the returned id is what the login task sync follows.
        val taskId = server.store.tasks.create("u-1001", listOf(event("EnrichmentFinished", "accountId" to accountId("acc-savings"))))

        // Subscribing before the launch captures every status the model emits while the background
        // sync runs.
        val statuses = session.syncStatusModel.observeSyncStatuses().test()
        session.syncRunner.launchLoginTaskSync(TaskId(taskId))
        // Drops the value given at subscription and any RUNNING values after it, and stops waiting
        // once a later status is left. Example: [UPDATED, RUNNING, UPDATED] becomes [RUNNING,
        // UPDATED] and then [UPDATED], which is not empty, so the wait ends.
        await { statuses.values().map { it.syncStatus }.drop(1).dropWhile { it == SyncStatus.RUNNING }.isNotEmpty() }
        idle()

        assertEquals(emptyList<SyncFailedEvent>(), failures.seen)
        assertEquals(SyncStatus.UPDATED, session.syncStatusModel.observeSyncStatuses().blockingFirst().syncStatus)
        // The per-account status map must mark the account named in the task's event as UPDATED.
        assertEquals(SyncStatus.UPDATED, runBlocking { session.syncStatusModel.flowAccountSyncStatuses().first() }[AccountId("acc-savings")])
        assertEquals(4, session.storedAccountNames().size)
    }

    @Test
    fun anAccountsCreatedSyncStoresTheInstitutionAndTheAccounts() {
        val session = SignedInApp.signIn(server)

        // This call returns without waiting for the sync, so the test polls the account table.
        session.syncRunner.launchAccountsCreatedSync()
        // await gives up without failing after 20 s; the assertion below is the check that fails
        // in that case.
        await { session.storedAccountNames().size == 4 }

        assertEquals(4, session.storedAccountNames().size)
        assertEquals("inst-1", runBlocking { session.institutionLocalDataSource.getPrimaryInstitution() }?.id?.id)
    }

    @Test
    fun aFailingStepFailsTheSyncAndTheOtherStepsStillStore() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)
        // Saves the tr-rent transfer as stored so it can be put back afterwards.
        val rent = server.store.list("transfers").first { it.text("id") == "tr-rent" }
        // A non-numeric amount breaks the transfers response; the test expects exactly one
        // JsonSyntaxException failure while the other steps still store their data.
        server.store.upsert("transfers", "id", JsonObject(rent + ("amount" to JsonPrimitive("n/a"))))
        try {
            runBlocking { session.syncRunner.executeSync() }
            idle()
        } finally {
            server.store.upsert("transfers", "id", rent)
        }

        // single() also requires exactly one failure event, and passing its message as the
        // assertion message shows any other exception in the output.
        assertTrue(failures.seen.single().message, failures.seen.single().message.startsWith("JsonSyntaxException"))
        // One failed step is enough to leave the overall status at ERROR, even though the checks
        // below find the accounts and the user stored.
        assertEquals(SyncStatus.ERROR, session.syncStatusModel.observeSyncStatuses().blockingFirst().syncStatus)
        assertEquals(4, session.storedAccountNames().size)
        assertEquals("Jordan", runBlocking { session.userLocalDataSource.getUser() }!!.firstName)
    }

    @Test
    fun aRefusedTokenFailsTheSyncAndTellsTheApp() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)
        // Revokes the session's current JWT on the server, so the sync's authenticated calls are
        // refused.
        server.store.auth.revoke(session.tokenLocalDataSource.jwt())

        runBlocking { session.syncRunner.executeSync() }
        idle()

        // One UnauthorizedEvent, one SyncFailedEvent and an empty account table: the refusal ends
        // the sync before any account is written.
        assertEquals(1, failures.unauthorized)
        assertEquals(1, failures.seen.size)
        assertEquals(SyncStatus.ERROR, session.syncStatusModel.observeSyncStatuses().blockingFirst().syncStatus)
        assertEquals(emptyList<String>(), session.storedAccountNames())
    }

    @Test
    fun aSignInsSuccessStoresTheUserAndTheTokenThenSyncs() {
        // Takes the app's active session directly instead of calling SignedInApp.signIn, so the
        // token is written only by the processor under test.
        val app = SignedInApp.app
        val session = app.userSessionManager.requireComponent(app.userSessionManager.getActiveLocalUserId())
        // The first seeded user and a token the server issues for it supply what a server sign-in
        // would return.
        val seeded = server.store.users.first()
        val token = server.store.auth.issueToken(seeded)

        // processSuccess takes the user, its TOTP configuration, the institution, the token and a
        // null last argument, and returns an Arrow Either, where Right means success.
        val result = session.signInSuccessProcessor().processSuccess(
            UserVo(welnemexId = seeded.welnemexId, username = seeded.username),
            TimeBasedPasscodeConfiguration(seeded.totpSecret, seeded.totpInterval),
            InstitutionId("inst-1"),
            token,
            null,
        )

        assertTrue(result.isRight())
        assertEquals(token, session.tokenLocalDataSource.jwt())
        assertEquals(seeded.totpSecret, session.tokenLocalDataSource.timeBasedPasscodeConfiguration()?.secret)
        // The sync that follows sign-in runs in the background, so the test waits until both the
        // accounts and the user's first name are stored.
        await { session.storedAccountNames().size == 4 && runBlocking { session.userLocalDataSource.getUser() }?.firstName != null }
        assertEquals(4, session.storedAccountNames().size)
        assertEquals("Jordan", runBlocking { session.userLocalDataSource.getUser() }!!.firstName)
    }

    /** The session graph's sign-in success processor (the graph doesn't expose it yet). */
    private fun UserSessionComponent.signInSuccessProcessor(): SignInSuccessProcessor =
        (javaClass.getDeclaredField("signInSuccessProcessorProvider").apply { isAccessible = true }.get(this) as Provider<*>).get()
            as SignInSuccessProcessor

    /** The names in the session database's account table. */
    private fun UserSessionComponent.storedAccountNames(): List<String> =
        androidDatabaseManager.database.query("accounts", arrayOf(AccountTable.NAME), null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
        }

    /**
     * Builds the {"id": ...} object that task events carry in their accountId field.
     */
    private fun accountId(id: String) = buildJsonObject { put("id", id) }

    /** Waits (at most 20 s) until [done] holds, for work the session runs in the background. */
    private fun await(done: () -> Boolean) {
        // The deadline is measured in wall-clock time, 20 s from the call.
        val end = System.currentTimeMillis() + 20_000
        // done is checked before the deadline, so a condition that already holds returns at once.
        // Otherwise the loop polls every 50 ms and returns quietly when time runs out.
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    /**
     * The server lives for the whole class, started before the first test and stopped after the
     * last, so its store carries over between tests.
     */
    companion object {
        /**
         * Set in start before any test runs; lateinit throws if it is read earlier.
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
