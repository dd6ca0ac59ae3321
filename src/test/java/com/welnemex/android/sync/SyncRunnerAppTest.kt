package com.welnemex.android.sync

import android.os.Looper
import com.squareup.otto.Subscribe
import com.welnemex.android.sync.event.SyncFailedEvent
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.loader.dataprovider.AccountListProvider
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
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
    class Failures {
        val seen = mutableListOf<SyncFailedEvent>()

        @Subscribe
        fun on(event: SyncFailedEvent) {
            seen += event
        }
    }

    private val failures = Failures()

    @Before
    fun installedVersion() {
        // The installed app's version, which the update check and the device registration send.
        shadowOf(SignedInApp.app.packageManager).getInternalMutablePackageInfo(SignedInApp.app.packageName).versionName = "2.38.437"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aFullSyncStoresTheInstitutionTheUserAndTheAccounts() {
        val session = SignedInApp.signIn(server)
        session.bus.register(failures)

        runBlocking { session.syncRunner.executeSync() }
        idle()

        assertEquals(emptyList<SyncFailedEvent>(), failures.seen)
        assertEquals(SyncStatus.UPDATED, session.syncStatusModel.observeSyncStatuses().blockingFirst().syncStatus)
        val institution = runBlocking { session.institutionLocalDataSource.getPrimaryInstitution() }!!
        assertEquals("inst-1" to "Riverbend Credit Union", institution.id.id to institution.name)
        assertEquals("Jordan", runBlocking { session.userLocalDataSource.getUser() }!!.firstName)
        assertEquals(
            setOf("Everyday Checking", "Rainy Day Savings", "Rewards Visa", "Auto Loan"),
            AccountListProvider().provideData().map { it.name }.toSet(),
        )
    }

    companion object {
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
