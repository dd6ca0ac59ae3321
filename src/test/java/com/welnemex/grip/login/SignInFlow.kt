package com.welnemex.grip.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.auth.twofactor.TwoFactorVerificationFragment
import android.provider.Settings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.AppScreens
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.institution.InstitutionModule
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.SignInViewState
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.time.Duration
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The sign-in flow as the app starts it: SignInActivity with the SignInViewModel its graph makes
 * (the stand-in server started before the app, see SignedInApp), driven through the view model.
 */
class SignInFlow(server: StubServer, intent: Intent? = null) {
    init {
        // The stand-in bank's institution answers as the one this app build is for.
        val buildInstitution = InstitutionModule().buildLevelInstitutionProvider().buildLevelInstitutionId.id
        val seeded = server.store.obj("institution")!!
        server.store.setObj("institution", seeded.with("id" to buildJsonObject { put("id", buildInstitution) }))
        val listed = server.store.list("institutionDirectory").first { it.text("id") == "inst-1" }
        server.store.upsert("institutionDirectory", "id", listed.with("id" to JsonPrimitive(buildInstitution)))
        // So are the institution's accounts.
        server.store.list("accounts").filter { it["institution"]?.jsonObject?.get("id") == seeded["id"] }.forEach {
            server.store.upsert("accounts", "id", it.with("institution" to it["institution"]!!.jsonObject.with("id" to seeded["id"]!!.jsonObject.with("id" to JsonPrimitive(buildInstitution)))))
        }
        // A device has an Android id; Robolectric's has none until one is set.
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    val activity: SignInActivity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().visible().get()
    val viewModel: SignInViewModel get() = activity.viewModel
    val state: SignInViewState get() = viewModel.viewState.value

    /** Runs the main looper (advancing its clock) while the background work goes on, until [done]. */
    fun await(what: String = "condition", done: (SignInViewState) -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done(state)) {
            assertTrue("Timed out waiting for $what; step ${state.step}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun awaitStep(step: SignInStep) = await("$step") { it.step == step }

    companion object {
        /**
         * The stand-in server, started before the first app of a test class and afresh (seeded
         * data only, on the same address) before each test: call from @BeforeClass and @Before.
         */
        var server: StubServer? = null

        fun freshServer(): StubServer {
            val port = server?.port
            server?.stop()
            return (if (port == null) SignedInApp.startServer() else StubServer.start(port)).also { server = it }
        }

        /**
         * Lets the background work of the test's sessions (the sync a sign-in starts) end and the
         * sessions close, so that none of it reaches the next test's server: call from @After.
         */
        fun endBackgroundWork() {
            val sessions = SignedInApp.app.userSessionManager.userSessions
            val end = System.currentTimeMillis() + 15_000
            while (sessions.isNotEmpty()) {
                assertTrue("Background work still running", System.currentTimeMillis() < end)
                // The app's shutdown jobs take sessions out of the map on their own threads: a copy they cut short is taken again.
                (runCatching { sessions.values.toList() }.getOrNull() ?: continue).forEach {
                    // As the app's shutdown does: what the session's leftover work posts (an unauthorized
                    // answer from the next test's server) is dropped, not delivered once the session is gone.
                    it.userSessionComponent.bus.isEnabled = false
                    it.userSessionComponent.taskManager.completeTasks()
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        /** Turns on the institution's abilities at the stand-in server. */
        fun abilities(server: StubServer, vararg names: String) {
            val institution = server.store.obj("institution")!!
            val abilities = institution["abilities"] as JsonObject
            server.store.setObj("institution", institution.with("abilities" to abilities.with(*names.map { it to JsonPrimitive(true) }.toTypedArray())))
        }

        /** Gives the seeded user an email two-factor enrollment, his default. */
        fun enrollTwoFactor(server: StubServer) {
            server.store.setObj("twoFactorDefault/u-1001", buildJsonObject { put("enrollmentId", "e-1"); put("authMethod", "EMAIL") })
            server.store.upsert(
                "twoFactorEnrollments",
                "enrollmentId",
                buildJsonObject {
                    put("ownerId", "u-1001")
                    put("enrollmentId", "e-1")
                    put("authMethod", "EMAIL")
                    put("email", "jordan@example.com")
                },
            )
        }

        fun stopServer() {
            server?.let(SignedInApp::stopServer)
            server = null
        }
    }

    /** The session graph of the user signing in. */
    val session get() = SignedInApp.app.userSessionManager.requireComponent(SignedInApp.app.userSessionManager.getActiveLocalUserId())

    /** The screen the flow shows. */
    val screen get() = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()

    /**
     * Types the code [code] reads on the two-factor code screen the flow shows, once the screen has
     * sent it, and verifies it.
     */
    fun enterTwoFactorCode(code: () -> String?) {
        val codeScreen = { ((screen as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment as? TwoFactorVerificationFragment)?.view }
        val sent = activity.getString(AuthR.string.verification_code_sent)
        await("two-factor code sent") { codeScreen() != null && ShadowToast.getTextOfLatestToast() == sent && code() != null }
        codeScreen()!!.findViewById<EditText>(AuthR.id.two_factor_verification_code).setText(code())
        codeScreen()!!.findViewById<View>(AuthR.id.two_factor_verification_verify).performClick()
    }

    /** Enters a passcode and its confirmation. */
    fun enterPasscode(code: String = "1357") {
        awaitStep(SignInStep.Passcode)
        code.forEach { viewModel.onDigitEntered(it.digitToInt()) }
        await("confirmation") { it.passcodeState.step == SignInPasscodeModelState.PasscodeStep.CONFIRMATION }
        code.forEach { viewModel.onDigitEntered(it.digitToInt()) }
    }

    /** Accepts the EULA the flow shows. */
    fun acceptEula(step: SignInStep) {
        awaitStep(step)
        viewModel.onAcceptEula()
        viewModel.onEulaDialogClicked(DialogButton.POSITIVE)
    }

    /**
     * Signs the seeded user in through the sign-in screens (credentials, agreement, passcode, no
     * biometrics) and opens the main screen the sign-in starts, as a user would after the app's start;
     * [beforePasscode] answers any step between the agreement and the passcode.
     */
    fun signInToMain(username: String = "jordan", password: String = "Sunrise-2024", beforePasscode: (SignInFlow) -> Unit = {}): AppScreens {
        submitCredentials(username, password)
        acceptEula(SignInStep.PostVerificationEula)
        beforePasscode(this)
        enterPasscode()
        await("biometrics offer") { it.passcodeState.showBiometricAuthPrompt }
        viewModel.onBiometricPromptDismissed()
        await("main screen") { it.navigateToDashboard }
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val main = shadowOf(activity).nextStartedActivity
        return AppScreens(Robolectric.buildActivity(MainActivity::class.java, main).setup().visible().get())
    }

    /** Signs in with the seeded credentials from the credentials screen. */
    fun submitCredentials(username: String = "jordan", password: String = "Sunrise-2024") {
        awaitStep(SignInStep.Credentials)
        viewModel.updateUsername(username)
        viewModel.updatePassword(password)
        viewModel.submitCredentials()
    }
}
