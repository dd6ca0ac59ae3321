/*
 * Runs the sign-in against a fresh stub server whose store is preloaded with a two-factor demand,
 * then works through the two-factor screens. These screens sit in a navigation host nested in the
 * sign-in screen. screenOf reaches that host's primary fragment, and the tap, text and awaitScreen
 * helpers all go through it, waiting through the flow before acting. The enrollment test goes on
 * to the main activity, built by hand from the intent the sign-in activity started. The
 * authenticator test stops once the sign-in reaches the post-verification agreement.
 */
package com.welnemex.grip.auth

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorExternalAuthenticatorVerificationFragment
import com.welnemex.android.auth.twofactor.TwoFactorPhoneEnrollmentDeliveryFragment
import com.welnemex.android.auth.twofactor.TwoFactorPhoneEnrollmentFragment
import com.welnemex.android.auth.twofactor.TwoFactorSuccessFragment
import com.welnemex.android.auth.twofactor.TwoFactorVerificationFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.signin.SignInStep
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Two-factor at sign-in, through the sign-in screens with the demand set at the stand-in: a user
 * asked to set it up enrolls a phone and lands on the main screen; an authenticator app's wrong
 * code is told, its right one goes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class TwoFactorSignInAppTest : StandInServerTest() {
    /**
     * Replaced before each test, so preloaded challenges and enrollments never carry over.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun aUserAskedToSetUpTwoFactorEnrollsAPhoneOnLabelledScreensAndLandsOnTheDashboard() {
        // A MUST_SETUP_PHONE_FOR_2FA challenge owned by the user, upserted on its "id", makes
        // submitting credentials lead to phone setup.
        server.store.upsert(
            "loginChallenges",
            "id",
            JsonObject(mapOf("ownerId" to JsonPrimitive("u-1001"), "id" to JsonPrimitive("c-2fa"), "challengeType" to JsonPrimitive("MUST_SETUP_PHONE_FOR_2FA"))),
        )
        val flow = SignInFlow(server)
        flow.submitCredentials()
        // "Next" leaves the setup intro; the method is then chosen from the offered list.
        tap(flow, "Next")
        tap(flow, "Text message (SMS)")

        awaitScreen<TwoFactorPhoneEnrollmentFragment>(flow) { "Get codes on your phone" in it }
        val phone = screenOf(flow)!!.requireView()
        assertEquals(listOf("Country code", "Phone number"), listOf(R.id.country_code_container, R.id.phone_number_container).map { phone.hint(it) })
        assertTrue(AppScreens.texts(phone).containsAll(listOf("Next", "Need help?")))
        phone.findViewById<EditText>(R.id.phone_number).setText("5125550142")
        tap(flow, "Next")

        awaitScreen<TwoFactorPhoneEnrollmentDeliveryFragment>(flow) { "How should we send your codes?" in it }
        assertTrue(texts(flow).containsAll(listOf("Text message (SMS)", "Phone call", "SMS terms", "Privacy policy", "Send code", "Need help?")))
        tap(flow, "Text message (SMS)")
        tap(flow, "Send code")

        awaitScreen<TwoFactorVerificationFragment>(flow) { "Verify" in it }
        // A code other than the stored one is rejected with the message awaited next. The first
        // stub user's stored code is then accepted.
        enterCode(flow, "000000")
        awaitScreen<TwoFactorVerificationFragment>(flow) { "That code is not correct. Please try again." in it }
        enterCode(flow, server.store.users.first().twoFactorCode)
        awaitScreen<TwoFactorSuccessFragment>(flow) { "You're all set" in it }
        tap(flow, "Done")

        val app = mainScreenAfterTheAgreement(flow)
        // The main activity still has to navigate to its start destination and lay out the screen,
        // so both are polled for up to ten seconds.
        AppScreens.await(10_000) { app.nav.currentDestination?.id == AppDestinations.startDestination(false) && app.screen?.view != null }
        // single fails unless exactly one enrollment belongs to the user.
        val enrolled = server.store.ownedBy("twoFactorEnrollments", "u-1001").single()
        assertEquals("WELNEMEX_OTP" to "5125550142", enrolled.text("authMethod") to enrolled.text("phoneNumber"))
        // Completing the enrollment also makes the enrolled method the user's default.
        assertEquals("WELNEMEX_OTP", server.store.obj("twoFactorDefault/u-1001")?.text("authMethod"))
    }

    @Test
    fun aWrongAuthenticatorCodeIsToldAndTheRightOneGoesOn() {
        // A TOTP default pointing at the enrollment inserted next makes the sign-in go straight to
        // authenticator verification.
        server.store.setObj("twoFactorDefault/u-1001", buildJsonObject { put("enrollmentId", "e-app"); put("authMethod", "TOTP") })
        server.store.upsert(
            "twoFactorEnrollments",
            "enrollmentId",
            buildJsonObject {
                put("ownerId", "u-1001")
                put("enrollmentId", "e-app")
                put("authMethod", "TOTP")
                put("nickname", "Work phone")
            },
        )
        val flow = SignInFlow(server)
        flow.submitCredentials()

        awaitScreen<TwoFactorExternalAuthenticatorVerificationFragment>(flow) { "Verify" in it }
        enterCode(flow, "000000")
        awaitScreen<TwoFactorExternalAuthenticatorVerificationFragment>(flow) { "That code is not correct. Please try again." in it }
        // A rejected code leaves the field empty for the next try.
        assertEquals("", screenOf(flow)!!.requireView().findViewById<EditText>(R.id.two_factor_verification_code).text.toString())

        enterCode(flow, server.store.users.first().twoFactorCode)
        // Success here is the flow reaching the post-verification agreement step, with no success
        // screen in between.
        flow.awaitStep(SignInStep.PostVerificationEula)
    }

    /** The screen the sign-in's two-factor graph shows. */
    private fun screenOf(flow: SignInFlow): Fragment? =
        (flow.screen as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    /**
     * Only the nested two-factor screen's texts, so the sign-in activity's own views never count.
     */
    private fun texts(flow: SignInFlow) = AppScreens.texts(screenOf(flow)?.view)

    /**
     * Being reified lets the check use `is T`. The class's simple name is passed as the wait's
     * label.
     */
    private inline fun <reified T : Fragment> awaitScreen(flow: SignInFlow, crossinline shows: (List<String>) -> Boolean) =
        flow.await(T::class.java.simpleName) { screenOf(flow) is T && shows(texts(flow)) }

    private fun tap(flow: SignInFlow, text: String) {
        // Requires the text to be found and shown. A hidden match yields false and the wait goes
        // on, with the quoted text as the label.
        flow.await("\"$text\"") { screenOf(flow)?.view?.let { AppScreens.find(it, text)?.isShown } == true }
        AppScreens.click(screenOf(flow)!!.requireView(), text)
    }

    private fun enterCode(flow: SignInFlow, code: String) {
        // The code goes into the verification field before "Verify" is tapped, so the submit reads
        // it.
        screenOf(flow)!!.requireView().findViewById<EditText>(R.id.two_factor_verification_code).setText(code)
        tap(flow, "Verify")
    }

    /**
     * The hint of the TextInputLayout with the given id, or null when it has none.
     */
    private fun View.hint(id: Int) = findViewById<com.google.android.material.textfield.TextInputLayout>(id).hint?.toString()

    /** After the two-factor step: the agreement, a passcode, no biometrics, then the main screen the sign-in opens. */
    private fun mainScreenAfterTheAgreement(flow: SignInFlow): AppScreens {
        flow.acceptEula(SignInStep.PostVerificationEula)
        flow.enterPasscode()
        // The sign-in offers biometrics after the passcode, and dismissing that offer is what lets
        // it go on to the dashboard.
        flow.await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        flow.viewModel.onBiometricPromptDismissed()
        flow.await("main screen") { it.navigateToDashboard }
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // Robolectric records the intent the sign-in activity started without launching it, so the
        // main activity is built, set up and made visible from that intent.
        val main = shadowOf(flow.activity).nextStartedActivity
        return AppScreens(org.robolectric.Robolectric.buildActivity(com.welnemex.grip.activity.MainActivity::class.java, main).setup().visible().get())
    }

}
