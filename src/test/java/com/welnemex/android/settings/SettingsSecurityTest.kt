/*
 * Builds each security view model over the session's servers and stores, and checks what it shows
 * and what it saves. The init block stores and activates a user with a username, because the
 * password test expects SmartLock to save that username and the username test reads the active
 * user afterwards. The tests cover which list items appear before and after a two-factor
 * enrollment, and a password change that is refused with the wrong current password but succeeds
 * and saves credentials with the right one. They also cover usernames checked against server
 * rules, and a passcode change that counts failed attempts and requires two matching new entries.
 */
package com.welnemex.android.settings

import com.welnemex.android.common.ui.RequestSmartlockCredentialsResult
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.network.RetrofitPasswordNetworkService
import com.welnemex.android.password.usecase.ChangePasswordUseCase
import com.welnemex.android.password.usecase.GetPasswordRulesUseCase
import com.welnemex.android.password.usecase.ValidatePasswordUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.android.settings.presentation.passcode.ChangePasscodeViewModel
import com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModel
import com.welnemex.android.settings.presentation.security.SecurityListItem
import com.welnemex.android.settings.presentation.security.SettingsSecurityViewModel
import com.welnemex.android.settings.presentation.username.SettingsChangeUsernameViewModel
import com.welnemex.android.settings.usecase.security.ObserveSecurityListViewStateUseCase
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.user.KtorUsernameNetworkService
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.user.usecase.ChangeUsernameUseCase
import com.welnemex.android.user.usecase.GetUsernameRulesUseCase
import com.welnemex.android.user.usecase.ValidateUsernameUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The security settings: the list, and changing the password, the username and the passcode. */
@RunWith(RobolectricTestRunner::class)
class SettingsSecurityTest {
    private val session = SettingsSession()
    private val d = session.dispatchers
    /**
     * Maps the app's Rx scheduler interface onto RxJava's schedulers, with ui work on the main
     * looper.
     */
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.io()
        override fun ui() = AndroidSchedulers.mainThread()
        override fun computation() = Schedulers.computation()
    }

    /**
     * JUnit makes a new instance for each test, so every test starts with this user active.
     */
    init {
        // The user is stored before it is made active, so setActiveUser finds it.
        session.userManager.updateUser(session.entry.localId, UserVo(welnemexId = "u-1001", username = "jordan"))
        session.userManager.setActiveUser(session.entry.localId)
    }

    @After
    fun tearDown() = session.close()

    @Test
    fun theListOffersTwoFactorMethodsOnceTheUserHasEnrolledOne() {
        val twoFactor = KtorTwoFactorNetworkService(session.server.ktor, session.server.errorHandler)
        val preferences = SecurityPreferencesManager(session.context, session.entry.localId)
        // A local function, so each call builds a new view model and a new enrollments repository;
        // nothing read by the first instance carries over to the second.
        fun security() = SettingsSecurityViewModel(
            ObserveSecurityListViewStateUseCase(session.primaryInstitution, preferences, schedulers),
            GetTwoFactorEnrollmentsUseCase(twoFactor, TwoFactorEnrollmentsRepository(), d),
            preferences,
        )

        val before = security()
        idleMain { before.viewState.value != null }
        // Before any enrollment the list holds exactly these four items, in this order.
        assertEquals(
            listOf(SecurityListItem.CHANGE_USERNAME, SecurityListItem.CHANGE_PASSWORD, SecurityListItem.CHANGE_PASSCODE, SecurityListItem.DEVICES),
            before.viewState.value!!.items,
        )
        before.onItemClicked(SecurityListItem.DEVICES)
        assertEquals(SettingsDestinations.Security.toDevices, before.navigation.direction().actionId)

        // Enrolls through the same service the list reads from, so the next view model sees the
        // enrollment.
        runBlocking { TwoFactorEnrollEmailAuthUseCase(twoFactor, d).run(TwoFactorEnrollEmailAuthUseCase.Params("jordan.work@example.com")) }
        val after = security()
        idleMain { after.viewState.value?.items?.contains(SecurityListItem.TWO_FACTOR_METHODS) == true }
        assertTrue(SecurityListItem.TWO_FACTOR_METHODS in after.viewState.value!!.items)
    }

    @Test
    fun thePasswordChangesOnlyWithTheRightCurrentPasswordAndIsSavedForSignIn() {
        val passwords = RetrofitPasswordNetworkService(session.server.retrofit.create(PasswordApi::class.java), session.server.errorHandler)
        val smartLock = SmartLockUtil(session.context)
        val viewModel = SettingsChangePasswordViewModel(
            GetPasswordRulesUseCase(passwords, d), ValidatePasswordUseCase(passwords, d), ChangePasswordUseCase(passwords, d),
            session.userManager, smartLock, d,
        )
        // Rules load asynchronously from the server; the test expects three of them.
        idleMain { viewModel.viewState.value.passwordRules.isNotEmpty() }
        assertEquals(3, viewModel.viewState.value.passwordRules.size)

        // A short all-lowercase password is expected to break exactly the length rule and the
        // digit rule.
        viewModel.onNewPasswordChanged("harbor")
        idleMain { viewModel.viewState.value.violatedRules.isNotEmpty() }
        assertEquals(listOf("At least 8 characters", "At least one digit"), viewModel.viewState.value.violatedRules)

        // This current password is expected to be wrong; submit is still enabled, so only the
        // server can reject it.
        viewModel.onCurrentPasswordChanged("Sunrise-2025")
        viewModel.onNewPasswordChanged("Harbor-2025")
        viewModel.onConfirmPasswordChanged("Harbor-2025")
        idleMain { viewModel.viewState.value.isSubmitEnabled }
        assertTrue(viewModel.viewState.value.isSubmitEnabled)
        viewModel.onSubmitClicked()
        idleMain { viewModel.viewState.value.isCurrentPasswordIncorrect }
        assertTrue(viewModel.viewState.value.isCurrentPasswordIncorrect)
        // A rejected current password must leave passwordChanged false.
        assertFalse(viewModel.viewState.value.passwordChanged)

        // With the current password corrected, resubmitting succeeds.
        viewModel.onCurrentPasswordChanged("Sunrise-2024")
        viewModel.onSubmitClicked()
        idleMain { viewModel.viewState.value.passwordChanged }
        assertTrue(viewModel.viewState.value.passwordChanged)
        // SmartLock must now hold the active user's username from init paired with the new
        // password.
        val saved = runBlocking { smartLock.requestCredentials() } as RequestSmartlockCredentialsResult.Success
        assertEquals("jordan" to "Harbor-2025", saved.credential!!.id to saved.credential!!.password)
    }

    @Test
    fun theUsernameChangesWithinTheRulesAndTheDeviceKeepsTheNewOne() {
        val usernames = KtorUsernameNetworkService(session.currentUser, session.server.ktor, session.server.errorHandler)
        val viewModel = SettingsChangeUsernameViewModel(
            ChangeUsernameUseCase(usernames, d), ValidateUsernameUseCase(usernames, d), GetUsernameRulesUseCase(usernames, d), session.userManager,
        )
        // A five-letter name breaks the six-to-twenty-character rule and keeps submit disabled.
        viewModel.onUsernameChanged("casey")
        idleMain { viewModel.viewState.value.violatedRules.isNotEmpty() }
        assertFalse(viewModel.viewState.value.isSubmitEnabled)
        assertTrue("6 to 20 characters" in viewModel.viewState.value.violatedRules)

        // Eight characters fit the rule; the test waits for submit to become enabled before
        // clicking.
        viewModel.onUsernameChanged("jordan.r")
        idleMain { viewModel.viewState.value.isSubmitEnabled }
        viewModel.onSubmitClicked()
        idleMain { viewModel.viewState.value.usernameChanged }
        assertTrue(viewModel.viewState.value.usernameChanged)
        // The active user in the local store must carry the new username after the change.
        assertEquals("jordan.r", session.userManager.activeUser.orNull()!!.username)
    }

    @Test
    fun thePasscodeChangesAfterTheCurrentOneAndTwoMatchingNewOnes() {
        // Sets the passcode the first step verifies against.
        session.userDao.updateUserPasscode("1234")
        // The same attempt store is given to the verify use case and to the view model, so the
        // test can read the count at the end.
        val attempts = MemoryUserAuthRepository()
        val viewModel = ChangePasscodeViewModel(VerifyPasscodeUseCase(session.currentUser, attempts, d), attempts, ChangePasscodeUseCase(session.userDao, d))
        // Feeds one digit at a time, then waits until the view model is no longer busy handling
        // the full code.
        fun enter(passcode: String) {
            passcode.forEach(viewModel::onDigitEntered)
            idleMain { !viewModel.viewState.value.isBusy }
        }

        // A wrong code leaves four attempts remaining.
        enter("1111")
        assertEquals(4, viewModel.viewState.value.attemptsRemaining)
        enter("1234")
        enter("5678")
        // A confirmation that differs from the new code sets mismatch and returns to the NEW step.
        enter("8765")
        assertTrue(viewModel.viewState.value.mismatch)
        assertEquals(ChangePasscodeViewModel.Step.NEW, viewModel.viewState.value.step)
        enter("5678")
        enter("5678")
        // Two matching entries finish the flow and save the code to the current user.
        assertEquals(ChangePasscodeViewModel.Step.DONE, viewModel.viewState.value.step)
        assertEquals("5678", runBlocking { session.currentUser.run() }.passcode)
        // A successful change resets the failed-attempt count to zero.
        assertEquals(0, attempts.getNumberOfAttempts())
    }
}
