/*
 * Drives the high-risk authorization view model through its password re-check against the server
 * that StubServerSession runs. Each test builds a view model with viewModel(). That method picks a
 * user from the server's store, issues a token for that user into the session's token holder and
 * stored user, and wires HighRiskAuthorizationService to the session's Retrofit, bus and error
 * handler. After each call on the view model, the tests drain the Robolectric main looper with
 * idle() before they read viewState or authorizationResult. The session is closed after every
 * test.
 */
package com.welnemex.android.highrisk

import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationResult
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationStep
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationViewState
import com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Step-up re-authentication before a sensitive change, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HighRiskAuthorizationTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own
     * session, server and token holder, and tearDown closes them.
     */
    private val session = StubServerSession()

    @After
    fun tearDown() = session.close()

    /**
     * Builds a view model signed in as the user with the given username. first throws
     * NoSuchElementException if the server's store has no such user. The newly issued token
     * overwrites session.tokens.jwt, so calling this again partway through a test replaces
     * whatever token an earlier authorization stored.
     */
    private fun viewModel(username: String): InternalHighRiskAuthorizationViewModel {
        val user = session.server.store.users.first { it.username == username }
        session.tokens.jwt = session.server.store.auth.issueToken(user)
        session.storedUser.user = UserVo(welnemexId = user.welnemexId, username = user.username)
        val service = HighRiskAuthorizationService.newInstance(
            session.retrofit.create(HighRiskApi::class.java),
            { UserId(user.welnemexId) },
            session.tokens,
            object : DateUtil.CurrentTimeProvider {
                override fun currentTime() = System.currentTimeMillis()
                // nanoTime is monotonic and wall-clock currentTimeMillis is not, so the two
                // methods differ. Dividing by 1_000_000 turns, for example, 7_250_000_000 ns into
                // 7_250 ms.
                override fun elapsedRealtime() = System.nanoTime() / 1_000_000
            },
            session.bus,
            session.errorHandler,
        )
        // The primary-institution use case reads NoInstitutions, so the view model never finds a
        // primary institution. The locked-user test depends on that.
        return InternalHighRiskAuthorizationViewModel.Factory(
            service,
            RequireCurrentUserUseCase(session.storedUser),
            GetPrimaryInstitutionUseCase(NoInstitutions),
            session.dispatchers,
        ).create(InternalHighRiskAuthorizationViewModel::class.java)
    }

    /**
     * Runs every task waiting on Robolectric's main looper. Each test calls it between a
     * view-model call and the assertion that reads the resulting state.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks the path from the credentials step to Authorized. A wrong password clears the
     * password field and sets an error message. The right password yields Authorized and a token
     * different from the one viewModel() issued.
     */
    @Test
    fun passwordIsAskedThenAuthorizesAndStoresTheElevatedToken() {
        val viewModel = viewModel("jordan")
        // Kept so the final check can show that the authorization replaced the sign-in token.
        val before = session.tokens.jwt

        viewModel.checkHighRiskAuthorization()
        idle()
        assertEquals(HighRiskAuthorizationStep.EnterCredentials, viewModel.viewState.value.step)
        assertEquals("jordan", viewModel.viewState.value.username)

        // The refused attempt must empty the password field, so the next try starts blank.
        viewModel.onUpdatePassword("wrong-password")
        viewModel.requestHighRiskAuthorization()
        idle()
        assertEquals("", viewModel.viewState.value.password)
        assertNotNull(viewModel.viewState.value.errorMessage)

        viewModel.onUpdatePassword("Sunrise-2024")
        viewModel.requestHighRiskAuthorization()
        idle()
        assertEquals(HighRiskAuthorizationResult.Authorized, viewModel.authorizationResult.value)
        assertNotEquals(before, session.tokens.jwt)

        // A fresh authorization needs no second challenge.
        val again = viewModel("jordan")
        // viewModel() has just reissued a token for the same user. Even so, this check reports
        // Authorized without a password being entered, so the earlier authorization still counts
        // for that user.
        again.checkHighRiskAuthorization()
        idle()
        assertEquals(HighRiskAuthorizationResult.Authorized, again.authorizationResult.value)
    }

    /**
     * The locked user gets the ACCOUNT_LOCKED dialog for any password. Only the positive click
     * moves the result to Locked and clears the dialog type back to NONE.
     */
    @Test
    fun lockedUserGetsTheLockedDialogAndEndsLockedWithoutAnInstitutionToCall() {
        val viewModel = viewModel("casey")

        viewModel.onUpdatePassword("anything")
        viewModel.requestHighRiskAuthorization()
        idle()
        assertEquals(HighRiskAuthorizationViewState.DialogType.ACCOUNT_LOCKED, viewModel.viewState.value.dialogType)

        // Until this click, only the dialog type has changed and the result is not yet Locked.
        viewModel.onDialogPositiveClicked()
        idle()
        assertEquals(HighRiskAuthorizationResult.Locked, viewModel.authorizationResult.value)
        assertEquals(HighRiskAuthorizationViewState.DialogType.NONE, viewModel.viewState.value.dialogType)
    }

    /** A device that has stored no institution yet. */
    private object NoInstitutions : InstitutionLocalDataSource {
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        /**
         * Every read answers null, an empty list or a flow with nothing in it, and every write is
         * dropped, so reads stay empty however often writes are made.
         */
        override suspend fun getPrimaryInstitution(): PrimaryInstitution? = null
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution(): Flow<PrimaryInstitution?> = flowOf(null)
        override fun observeInstitutions(): Flow<List<Institution>> = flowOf(emptyList())
        /**
         * emptyFlow completes without emitting anything, while the two observe methods above each
         * emit one value and then complete.
         */
        override fun observeContentChanges(): Flow<Unit> = emptyFlow()
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) = Unit
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }
}
