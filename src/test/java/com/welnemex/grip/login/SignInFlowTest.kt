/*
 * Drives the sign-in screens of a fresh app against a StubServer that is reset before each test,
 * and checks where the flow lands: the step the view model reports, the fragment on screen, what
 * the server stores and which activity is started. Each test builds a SignInFlow over the server
 * and moves it with the flow's helpers or direct view-model calls. Each move waits on a predicate
 * over the state before any assertion. A test that turns abilities on does so before it builds its
 * SignInFlow.
 */
package com.welnemex.grip.login

import android.app.AlertDialog
import android.view.View
import com.welnemex.grip.AppScreens
import com.welnemex.grip.R
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.signin.SignInDialogType
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.eula.SignInEulaFragment
import com.welnemex.grip.signin.welcome.SignInWelcomeFragment
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * The sign-in flow as the app starts it (jobs B1, B2, B8 before and after credentials, B11, B16), and its refusals.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SignInFlowTest : StandInServerTest() {
    /**
     * Reassigned before each test from SignInFlow.freshServer(). Tests read its store to check
     * what the app wrote.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun welcomeThenTheCredentialsOnceTheInstitutionIsSynced() {
        val flow = SignInFlow(server)
        // The welcome screen comes first. The credentials screen is only expected after the flow
        // reports SignInStep.Credentials, so the test waits for that step rather than asserting it
        // at once.
        assertTrue(flow.screen is SignInWelcomeFragment)

        flow.awaitStep(SignInStep.Credentials)
        assertTrue(flow.screen is SignInCredentialsFragment)
        assertEquals(SignInStep.Credentials, flow.state.step)
    }

    @Test
    fun signingInAcceptsTheEulaSetsAPasscodeAndOpensTheDashboard() {
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.acceptEula(SignInStep.PostVerificationEula)
        flow.enterPasscode()
        // After the confirmed passcode the state offers biometrics. The test enables them before
        // it waits for navigateToDashboard.
        flow.await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        flow.viewModel.onBiometricAuthEnabled()
        flow.await("dashboard") { it.navigateToDashboard }

        val session = flow.session
        // getUser is a suspend call, so runBlocking runs it from the test thread. The user saved
        // locally must be jordan, the user signed in by the default credentials.
        assertEquals("jordan", runBlocking { session.userLocalDataSource.getUser() }?.username)
        assertNotNull(session.tokenLocalDataSource.jwt())
        // The EULA accepted after verification must be recorded as eula-3 on the server's profile
        // for u-1001.
        assertEquals("eula-3", server.store.obj("profile/u-1001")?.get("lastEulaAcceptedEulaId")?.jsonPrimitive?.content)
        // nextStartedActivity takes the first activity the sign-in activity started. It must be
        // MainActivity, and the sign-in activity must be finishing.
        assertEquals(MainActivity::class.java.name, shadowOf(flow.activity).nextStartedActivity.component?.className)
        assertTrue(flow.activity.isFinishing)
    }

    @Test
    fun anAgreementAcceptedBeforeTheCredentialsIsNotAskedForAgainAfterThem() {
        // Set on the server before the flow is built.
        SignInFlow.abilities(server, "userAgreementBeforeCredentials")
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.PreCredentialsEula)
        assertTrue(flow.screen is SignInEulaFragment)

        flow.acceptEula(SignInStep.PreCredentialsEula)
        flow.submitCredentials()
        // Passcode follows the credentials with no second acceptEula, so the post-verification
        // EULA was not shown again.
        flow.awaitStep(SignInStep.Passcode)
    }

    @Test
    fun anUpdatedEulaIsPromptedInTheSignedInAppAfterASyncAndAccepted() {
        val app = SignInFlow(server).signInToMain()
        val prompt = app.activity.findViewById<View>(R.id.eula_fragment)
        // The prompt container holds no text while the accepted EULA is current.
        assertTrue(AppScreens.texts(prompt).isEmpty())
        // Storing a newer EULA on the server is not enough on its own. The user component's sync
        // must run before the app sees it.
        server.store.setObj("eula", buildJsonObject { put("eulaId", "eula-4"); put("text", "New terms") })
        app.activity.gripApplication.requireUserComponent().syncUtil.sync()

        AppScreens.await { "Accept" in AppScreens.texts(prompt) }
        AppScreens.click(prompt, "Accept")
        // Accept opens a confirmation AlertDialog, and its positive button completes the
        // acceptance.
        AppScreens.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Two waits in order: first the server profile records eula-4, then the prompt clears its
        // texts.
        AppScreens.await { server.store.obj("profile/u-1001")?.get("lastEulaAcceptedEulaId")?.jsonPrimitive?.content == "eula-4" }
        AppScreens.await { AppScreens.texts(prompt).isEmpty() }
    }

    @Test
    fun aWrongPasswordShowsAnErrorAndALockedAccountADialog() {
        val flow = SignInFlow(server)
        // A wrong password keeps the step at Credentials and sets a field error.
        flow.submitCredentials(password = "wrong")
        flow.await("error") { it.credentialsState.error != null }
        assertEquals(SignInStep.Credentials, flow.state.step)

        // The same flow is reused. casey's account comes back as a dialog rather than a field
        // error.
        flow.submitCredentials(username = "casey", password = "Harbor-1999")
        flow.await("dialog") { it.dialogViewState != null }
        // dialogType is held on SignInModelState, so the state is cast to read it.
        assertEquals(SignInDialogType.ACCOUNT_LOCKED_ACTION_CALL, (flow.state as SignInModelState).dialogType)
    }

    @Test
    fun passcodesThatDoNotMatchAreEnteredAgain() {
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.acceptEula(SignInStep.PostVerificationEula)
        flow.awaitStep(SignInStep.Passcode)
        "1357".forEach { flow.viewModel.onDigitEntered(it.digitToInt()) }
        // Four digits move the passcode step from INITIAL to CONFIRMATION, with them kept in
        // initialPasscode.
        flow.await("confirmation") { it.passcodeState.initialPasscode.length == 4 && it.passcodeState.step.name == "CONFIRMATION" }
        "2468".forEach { flow.viewModel.onDigitEntered(it.digitToInt()) }

        // The mismatch of 1357 and then 2468 sets an error. It also resets the step to INITIAL
        // with an empty initialPasscode, so both entries start over.
        assertNotNull(flow.state.passcodeState.error)
        assertEquals("", flow.state.passcodeState.initialPasscode)
        assertEquals("INITIAL", flow.state.passcodeState.step.name)
    }
}
