/*
 * Drives new-user enrollment and password recovery through SignInFlow against a stub server
 * started fresh before each test, so every test starts from the seeded data. atTheCredentials
 * takes a new person through lookup, code verification and the agreement; the two enrollment tests
 * then choose credentials and a passcode from there. The recovery tests differ only in whether
 * selfRecoveryEnabled is turned on. After each test, endBackgroundWork stops the sessions'
 * leftover work before the next server starts.
 */
package com.welnemex.grip.login

import android.os.Looper
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.user.enrollment.UserLookupFragment
import com.welnemex.grip.user.recovery.RecoveryLookupByUsernameFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * New-user enrollment from the sign-in screen (job B12) and a forgotten password (B13): reset
 * through a magic link where the institution offers self recovery, a call where it doesn't.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class EnrollmentFlowTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** A person of the institution, looked up, verified by the code sent to his phone and past the terms. */
    private fun atTheCredentials(): SignInFlow {
        // The candidate is keyed by identifier; the lookup below enters the same identifier and
        // account number.
        server.store.upsert(
            "enrollmentCandidates",
            "identifier",
            buildJsonObject {
                put("identifier", "123-45-6789")
                put("accountNumber", "9001")
                put("phoneNumber", "555-010-9999")
                put("firstName", "Riley")
                put("lastName", "Kim")
            },
        )
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        // Enrollment starts from the credentials step, so that step must show first.
        flow.viewModel.onEnrollNowClicked()
        flow.awaitStep(SignInStep.UserLookup)
        assertTrue(flow.screen is UserLookupFragment)
        flow.viewModel.onUserLookupIdentifierUpdated("123-45-6789")
        flow.viewModel.onUserLookupAccountNumberUpdated("9001")
        flow.viewModel.onUserLookupNextClicked()
        flow.await("code verification") { it.step is SignInStep.TwoFactorFlow }

        // The code lambda reads sentCode from the stored candidate; it stays null until the server
        // has sent a code, and enterTwoFactorCode waits until it is set.
        flow.enterTwoFactorCode { server.store.list("enrollmentCandidates").single()["sentCode"]?.jsonPrimitive?.content }
        flow.acceptEula(SignInStep.EnrollmentEula)
        flow.awaitStep(SignInStep.EnrollmentCredentials)
        return flow
    }

    @Test
    fun aPersonFoundVerifiesTheCodeSentToHisPhoneAcceptsTheTermsAndChoosesHisCredentials() {
        val flow = atTheCredentials()
        flow.viewModel.onEnrollmentCredentialsUsernameUpdated("riley.kim")
        flow.viewModel.onEnrollmentCredentialsPasswordUpdated("Harbor-2025")
        // Next is enabled only once validation of the typed credentials has answered.
        flow.await("validation") { it.enrollmentCredentialsState.nextEnabled }
        flow.viewModel.onEnrollmentCredentialsNextClicked()
        flow.enterPasscode()
        // Here the biometrics offer is accepted, whereas signInToMain dismisses it.
        flow.await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        flow.viewModel.onBiometricAuthEnabled()
        flow.await("dashboard") { it.navigateToDashboard }
        // getUser is called through runBlocking; the locally saved user must carry the chosen
        // username.
        assertEquals("riley.kim", runBlocking { flow.session.userLocalDataSource.getUser() }?.username)
    }

    @Test
    fun aWeakPasswordCorrectedAtOnceWaitsForTheNewCheckAndGoesOnToThePasscode() {
        val flow = atTheCredentials()
        flow.viewModel.onEnrollmentCredentialsUsernameUpdated("riley.kim")
        flow.viewModel.onEnrollmentCredentialsPasswordUpdated("harbor")
        // The weak password is checked once typing pauses; its answer waits for the main thread while the user corrects it.
        val typed = System.currentTimeMillis()
        // Keeps waiting while less than 2 × 900 = 1800 ms have passed or while the main looper has
        // nothing queued; it stops only once the weak password's check answer is waiting on the
        // main thread, and fails after 15 s.
        while (System.currentTimeMillis() - typed < 2 * CHECK_PAUSE_MS || shadowOf(Looper.getMainLooper()).isIdle) {
            assertTrue(System.currentTimeMillis() - typed < 15_000)
            Thread.sleep(20)
        }
        // The correction is typed before that queued answer has run.
        flow.viewModel.onEnrollmentCredentialsPasswordUpdated("Harbor-2025")
        // Running the queued answer must not enable Next, since it belongs to the old password.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(flow.state.enrollmentCredentialsState.nextEnabled)

        // Only the corrected password's own check enables Next.
        flow.await("the corrected password's check") { it.enrollmentCredentialsState.nextEnabled }
        flow.viewModel.onEnrollmentCredentialsNextClicked()
        flow.enterPasscode()
        assertEquals("riley.kim", runBlocking { flow.session.userLocalDataSource.getUser() }?.username)
    }

    @Test
    fun aForgottenPasswordIsResetThroughTheLinkSentByEmailAndACode() {
        // Self recovery sends the flow to the magic link, and the two-factor enrollment supplies
        // the code asked for after the link is opened.
        SignInFlow.abilities(server, "selfRecoveryEnabled")
        SignInFlow.enrollTwoFactor(server)
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        flow.viewModel.onForgotClicked()
        flow.awaitStep(SignInStep.RecoveryLookup)
        assertTrue(flow.screen is RecoveryLookupByUsernameFragment)
        flow.viewModel.onRecoveryUserLookupUsernameUpdated("jordan")
        flow.viewModel.onRecoveryUserLookupEmailUpdated("jordan.reyes@example.com")
        flow.viewModel.onRecoveryUserLookupNextClicked()
        flow.awaitStep(SignInStep.RecoveryMagicLinkChannelSelection)
        flow.viewModel.onRecoveryMagicLinkChannelSelectionEmailSelected()
        flow.awaitStep(SignInStep.RecoveryMagicLinkSent)

        // The link in the email opens the sign-in at the recovery.
        val link = MagicLinkId(server.store.list("recoveryMagicLinks").single().text("id"))
        // A second SignInFlow started with the recovery intent stands in for opening the link; the
        // id comes from the single link the server stored.
        val opened = SignInFlow(server, SignInActivity.generateAccountRecoveryMagicLinkIntent(SignedInApp.app, link))
        opened.await("code verification") { it.step is SignInStep.TwoFactorFlow }
        opened.enterTwoFactorCode { server.store.users.first().twoFactorCode }
        opened.awaitStep(SignInStep.RecoveryResetPassword)
        opened.await("rules") { it.passwordManagementState is PasswordManagementViewState.Editing }
        opened.viewModel.onNewPasswordUpdated("Harbor-2025")
        opened.await("validation") { (it.passwordManagementState as? PasswordManagementViewState.Editing)?.newPassword == "Harbor-2025" }
        opened.viewModel.onSubmitPasswordClicked()
        opened.awaitStep(SignInStep.PostVerificationEula)
        // The server keeps the new password under password/u-1001.
        assertEquals("Harbor-2025", server.store.obj("password/u-1001")?.text("password"))
    }

    @Test
    fun forgettingThePasswordWithoutSelfRecoveryOffersToCallTheInstitution() {
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        flow.viewModel.onForgotClicked()
        // The fresh server lacks selfRecoveryEnabled, so Forgot shows a dialog instead of moving
        // to a recovery step.
        assertNotNull(flow.state.credentialsState.forgotDialog)
    }

    companion object {
        /** How long typing pauses before the credentials are checked. */
        private const val CHECK_PAUSE_MS = 900
    }
}
