/*
 * Tests the EULA view model against a stub server session, with no activity or fragments. A fresh
 * file-backed manager with a random id holds the EULA data. The view model is built lazily from
 * that manager, an UpdateEulaAcceptance that uses the session's Retrofit API, and a TaskManager on
 * the session's dispatchers. Tests store EULA data first, then drive the view model and idle the
 * main looper so that its state updates run.
 */
package com.welnemex.grip.eula

import android.os.Looper
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The prompt to accept an updated EULA after sign-in (job B16). */
@RunWith(RobolectricTestRunner::class)
class EulaPromptTest {
    private val manager = FileEulaManager(RuntimeEnvironment.getApplication(), UUID.randomUUID())
    /**
     * Signs in the seeded user when the test is created, so session.storedUser has a user for
     * RequireCurrentUserUseCase.
     */
    private val session = StubServerSession().apply { signInSeededUser() }
    private val taskManager = TaskManager(
        object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
        object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
        session.dispatchers,
    )
    /**
     * Lazy, so the view model is built only after a test has stored EULA data in the manager.
     */
    private val viewModel: EulaViewModel by lazy {
        val update = UpdateEulaAcceptance(
            session.retrofit.create(UserAgreementApi::class.java),
            RequireCurrentUserUseCase(session.storedUser),
            manager,
            taskManager,
        )
        EulaViewModel.Factory(manager, update, session.dispatchers).create().create(EulaViewModel::class.java)
    }

    @After
    fun tearDown() = session.close()

    @Test
    fun updatedEulaIsConfirmedAndAccepted() {
        manager.updateEulaData(InstitutionEulaVo("eula-3", "terms"))
        // Reading viewState here creates the view model, and idle then runs its work so showEula
        // is set.
        viewModel.viewState
        idle()
        assertTrue(viewModel.viewState.value.showEula)
        assertEquals("eula-3", viewModel.viewState.value.eulaId)

        viewModel.onAcceptEula()
        assertNotNull(viewModel.viewState.value.showEulaConfirmation)

        viewModel.onEulaDialogClicked(DialogButton.POSITIVE)
        // Waits for every child job of the task manager's scope, where the acceptance request
        // runs, before the looper is idled.
        runBlocking { taskManager.scope.coroutineContext[Job]!!.children.forEach { it.join() } }
        idle()

        assertNull(viewModel.viewState.value.showEulaConfirmation)
        assertFalse(viewModel.viewState.value.showEula)
        val profile = session.server.store.obj("profile/u-1001")
        // The acceptance shows at the stub server as the profile's lastEulaAcceptedEulaId.
        assertEquals("eula-3", profile?.get("lastEulaAcceptedEulaId")?.jsonPrimitive?.content)
    }

    @Test
    fun decliningKeepsThePromptAndRecordsNothing() {
        manager.updateEulaData(InstitutionEulaVo("eula-3", "terms"))
        // Accepting only raises the confirmation; the negative button below answers it.
        viewModel.onAcceptEula()

        viewModel.onEulaDialogClicked(DialogButton.NEGATIVE)
        idle()

        assertNull(viewModel.viewState.value.showEulaConfirmation)
        assertTrue(viewModel.viewState.value.showEula)
        // Declining leaves the manager's record of acceptance unchanged.
        assertFalse(manager.hasUserAcceptedCurrentEula())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
