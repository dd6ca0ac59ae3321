package com.welnemex.android.useragreement

import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.useragreement.model.EulaAcceptanceState
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Accepting the institution's EULA on this device and on the server. */
@RunWith(RobolectricTestRunner::class)
class EulaAcceptanceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val localUserId = UUID.randomUUID()
    private val manager = FileEulaManager(context, localUserId)
    /**
     * The stub session is signed in with its seeded user and is closed after every test in
     * tearDown.
     */
    private val session = StubServerSession().apply { signInSeededUser() }

    @After
    fun tearDown() = session.close()

    @Test
    fun acceptingTheEulaReachesTheServer() = runBlocking {
        manager.updateEulaData(InstitutionEulaVo("eula-3", "By using this app you agree."))
        assertFalse(manager.observeHasUserAcceptedCurrentEula().first())
        val taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            session.dispatchers,
        )
        val update = UpdateEulaAcceptance(
            session.retrofit.create(UserAgreementApi::class.java), RequireCurrentUserUseCase(session.storedUser), manager, taskManager,
        )

        update.persistEulaAcceptance("eula-3")
        // The acceptance work runs as child jobs of the task manager's scope. Joining every child
        // before asserting keeps the local and server checks from racing the update.
        taskManager.scope.coroutineContext[Job]!!.children.forEach { it.join() }

        assertTrue(manager.hasUserAcceptedCurrentEula())
        assertTrue(manager.observeHasUserAcceptedCurrentEula().first())
        // u-1001 is the seeded user's id on the stub server. The profile there records the id of
        // the EULA last accepted.
        val profile = session.server.store.obj("profile/u-1001")
        assertEquals("eula-3", profile?.get("lastEulaAcceptedEulaId")?.jsonPrimitive?.content)
        // The text is kept in the local user's own file.
        assertEquals("By using this app you agree.", File(context.filesDir, EulaManager.getEulaTextFileName(localUserId)).readText())
    }

    @Test
    fun reconcilingWithTheServersAcceptance() {
        // With no EULA stored and no server acceptance (null), the state is USER_NEEDS_TO_ACCEPT.
        assertEquals(EulaAcceptanceState.USER_NEEDS_TO_ACCEPT, manager.reconcileAcceptance(null))
        manager.updateEulaData(InstitutionEulaVo("eula-3", "terms"))

        // The server accepted eula-2, but the current eula-3 has not been accepted locally, so the
        // user still has to accept.
        assertEquals(EulaAcceptanceState.USER_NEEDS_TO_ACCEPT, manager.reconcileAcceptance("eula-2"))
        manager.acceptEula("eula-3")
        // Local acceptance of eula-3 is ahead of the server's eula-2, so it still has to be sent.
        // Once the ids match (next line), nothing is needed.
        assertEquals(EulaAcceptanceState.ACCEPTANCE_NEEDS_PERSISTED, manager.reconcileAcceptance("eula-2"))
        assertEquals(EulaAcceptanceState.NO_ACTION_NEEDED, manager.reconcileAcceptance("eula-3"))

        // A new EULA needs accepting again, and the stored state outlives the manager.
        manager.updateEulaData(InstitutionEulaVo("eula-4", "new terms"))
        // Fresh managers for the same user id read the same files. They see eula-4 as current and
        // unaccepted, so storing a new EULA cleared the earlier acceptance.
        assertFalse(FileEulaManager(context, localUserId).hasUserAcceptedCurrentEula())
        assertEquals("eula-4", FileEulaManager(context, localUserId).currentEula().eulaId)
    }
}
