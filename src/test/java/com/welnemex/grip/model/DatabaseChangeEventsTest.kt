/*
 * Runs DatabaseUpdatedBusEventModel over the stub server's account store, a EULA manager and four
 * data sources that never change, and records what a bus subscriber receives. The EULA is written
 * and the subscriber registered before the model starts, so the first empty check shows that
 * starting posts nothing. Two quick account writes and one EULA write then follow. The test waits
 * for two events, settles again past the quiet period, and expects exactly one
 * AccountsUpdatedEvent and one EulaVersionUpdateEvent for the newest EULA.
 */
package com.welnemex.grip.model

import android.os.Looper
import com.squareup.otto.Subscribe
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.AppScreens
import com.welnemex.grip.util.OttoGripBus
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Changes to the session's stored data are announced on the bus, one event per burst of changes,
 * and starting to watch announces nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseChangeEventsTest {

    private val server = AccountStubServer()
    private val bus = OttoGripBus()
    private val eulaManager = FileEulaManager(RuntimeEnvironment.getApplication(), UUID.randomUUID())
    /**
     * Real IO and Main dispatchers; anything the model sends to Main stays queued on the main
     * looper until settle idles it.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    private val taskManager = TaskManager(
        object : OnTasksCancelledListener {
            override fun onTasksCancelled() = Unit
        },
        object : OnTasksCompletedListener {
            override fun onTasksCompleted() = Unit
        },
        dispatchers,
    )
    /**
     * Events in arrival order; the tests compare both the set and the size, so a duplicate that
     * the set would hide still fails.
     */
    private val received = mutableListOf<Any>()
    /**
     * Otto delivers each event only to the handler whose parameter type matches it, so both event
     * kinds land in the same list.
     */
    private val subscriber = object {
        @Subscribe
        fun onAccounts(event: AccountsUpdatedEvent) {
            received += event
        }

        @Subscribe
        fun onEula(event: EulaVersionUpdateEvent) {
            received += event
        }
    }
    /**
     * Only the account store is live. The other four sources are proxies whose
     * observeContentChanges is an empty flow and whose other methods throw
     * UnsupportedOperationException, so any event can only come from account or EULA writes.
     */
    private val model = DatabaseUpdatedBusEventModel(
        server.accounts,
        unchanging(DepositLocalDataSource::class.java),
        unchanging(InstitutionLocalDataSource::class.java),
        unchanging(TransferLocalDataSource::class.java),
        unchanging(TransferAccountLocalDataSource::class.java),
        eulaManager,
        taskManager,
        bus,
    )

    @After
    fun tearDown() {
        // Stops the model's watching before stopping the server whose account store it watches.
        model.stopNotifying()
        server.stop()
    }

    @Test
    fun aBurstOfAccountChangesAndANewEulaAreEachAnnouncedOnce() {
        // If starting to watch announced the current state, EulaVersionUpdateEvent("eula-1") would
        // show up in the first assertion.
        eulaManager.updateEulaData(InstitutionEulaVo("eula-1", "Terms"))
        // Registered before startNotifying, so anything posted at start would be caught.
        bus.register(subscriber)
        model.startNotifying()
        settle()
        assertEquals(emptyList<Any>(), received)

        val accounts = server.serverAccounts()
        // A rename followed by a restore leaves the data as it began, but both are writes inside
        // one burst, and together they must give a single AccountsUpdatedEvent.
        runBlocking {
            server.accounts.updateAccounts(accounts.map { it.copy(name = it.name + " (renamed)") })
            server.accounts.updateAccounts(accounts)
        }
        eulaManager.updateEulaData(InstitutionEulaVo("eula-2", "New terms"))
        // The events come after the quiet period, later on a busy machine; a third would come within the next.
        AppScreens.await(10_000) { received.size >= 2 }
        settle()

        // AccountsUpdatedEvent is compared as a single object, and the EULA event carries only the
        // last version, "eula-2", never "eula-1".
        assertEquals(setOf(AccountsUpdatedEvent, EulaVersionUpdateEvent("eula-2")), received.toSet())
        assertEquals(2, received.size)
    }

    /** Waits past the model's quiet period, then delivers what was posted to the main thread. */
    private fun settle() {
        // The test thread sleeps 1.2 s while the model's timing runs on IO, then idles the main
        // looper so that posts queued there reach the subscriber.
        Thread.sleep(1_200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A data source of this session whose data does not change while the test runs. */
    private fun <T> unchanging(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            if (method.name == "observeContentChanges") emptyFlow<Unit>() else throw UnsupportedOperationException(method.name)
        },
    )
}
