/*
 * Each test puts one step the bank demands on the seeded user u-1001, through challenge() or a
 * two-factor enrollment, then submits the seeded credentials and answers that step through the
 * view models until the flow reaches the post-verification agreement or the code verification. The
 * server is started afresh before each test, so a challenge stored by one test is gone in the
 * next. After each test, endBackgroundWork lets the sign-in's sync end before the next server
 * starts.
 */
package com.welnemex.grip.login

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.grip.GripApplication
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.TwoFactorEntryStep
import com.welnemex.grip.signin.questions.SignInQuestionsFragment
import com.welnemex.grip.signin.username.SignInUsernameManagementFragment
import com.welnemex.grip.signin.username.SignInUsernameManagementViewModel
import com.welnemex.stub.server.StubServer
import kotlinx.serialization.json.JsonArray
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
import org.robolectric.annotation.Config

/**
 * The steps the bank may ask for after the credentials (jobs B3 to B7), each set on the seeded
 * user at the stand-in server and passed through the app's sign-in flow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SignInChallengesTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun securityQuestionsAreAnsweredThenTheSignInGoesOn() {
        // The stored answer is lower case while the user types it capitalised below, and the test
        // expects the sign-in to go on anyway.
        challenge("MUST_ANSWER_QUESTIONS", "questions" to strings("First pet?"), "answers" to strings("rex"))
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.awaitStep(SignInStep.Questions)
        assertTrue(flow.screen is SignInQuestionsFragment)

        flow.viewModel.updateAnswer("First pet?" to "Rex")
        flow.viewModel.submitAnswers()
        flow.awaitStep(SignInStep.PostVerificationEula)
    }

    @Test
    fun aChosenChannelLeadsToTheCodeVerification() {
        // One SMS option; LoginOption is compared by id and label in the assertion below.
        val options = JsonArray(listOf(buildJsonObject { put("id", "sms-1"); put("label", "***-***-1234") }))
        challenge("MUST_CHOOSE_OOB_CHANNEL", "options" to options)
        // The enrollment gives the chosen channel a code verification to lead to.
        SignInFlow.enrollTwoFactor(server)
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.awaitStep(SignInStep.Options)
        assertEquals(listOf(LoginOption("sms-1", "***-***-1234")), flow.state.optionsState.options)

        flow.viewModel.onOptionSelected(flow.state.optionsState.options.single())
        flow.viewModel.onSubmitOption()
        flow.await("code verification") { it.step is SignInStep.TwoFactorFlow }
    }

    @Test
    fun aUserWithTwoFactorVerifiesHisDefaultMethodsCode() {
        SignInFlow.enrollTwoFactor(server)
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.await("code verification") { it.step is SignInStep.TwoFactorFlow }
        // Without a challenge, a user with two-factor goes straight to verifying his default
        // method's code.
        assertTrue((flow.state.step as SignInStep.TwoFactorFlow).entryPoint is TwoFactorEntryStep.LoginVerifyCode)

        flow.enterTwoFactorCode { server.store.users.first().twoFactorCode }
        flow.awaitStep(SignInStep.PostVerificationEula)
    }

    @Test
    fun aForcedPasswordChangeKeepsTheRulesThenSignsIn() {
        challenge("MUST_CHANGE_PASSWORD")
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.awaitStep(SignInStep.PasswordManagement)
        // The password rules must have loaded (Editing state) before a new password is typed.
        flow.await("rules") { it.passwordManagementState is PasswordManagementViewState.Editing }

        flow.viewModel.onNewPasswordUpdated("Harbor-2025")
        // Submits only once the state holds the typed password.
        flow.await("validation") { (it.passwordManagementState as? PasswordManagementViewState.Editing)?.newPassword == "Harbor-2025" }
        flow.viewModel.onSubmitPasswordClicked()
        flow.awaitStep(SignInStep.PostVerificationEula)
        assertEquals("Harbor-2025", server.store.obj("password/u-1001")?.get("password")?.let { (it as JsonPrimitive).content })
    }

    @Test
    fun aForcedUsernameChangeIsValidatedThenSignsIn() {
        challenge("MUST_CHANGE_USERNAME")
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.awaitStep(SignInStep.UsernameManagement)
        val screen = flow.screen as SignInUsernameManagementFragment
        // ViewModelProvider on the fragment returns the view model instance already scoped to that
        // fragment, the one the screen uses.
        val usernames = ViewModelProvider(screen)[SignInUsernameManagementViewModel::class.java]

        usernames.onUsernameChanged("jordan.r")
        // Submits only after validation has finished and has returned rules.
        flow.await("validation") { !usernames.viewState.value.validating && usernames.viewState.value.rules.isNotEmpty() }
        usernames.onSubmitClicked()
        flow.awaitStep(SignInStep.PostVerificationEula)
        // The server keeps the new username in profile/u-1001.
        assertEquals("jordan.r", server.store.obj("profile/u-1001")?.get("username")?.let { (it as JsonPrimitive).content })
    }

    /** A step the seeded user must pass at his next sign-in. */
    private fun challenge(type: String, vararg fields: Pair<String, JsonArray>) = server.store.upsert(
        "loginChallenges",
        "id",
        JsonObject(mapOf("ownerId" to JsonPrimitive("u-1001"), "id" to JsonPrimitive(type), "challengeType" to JsonPrimitive(type)) + fields),
    )

    /**
     * Wraps each value as a JSON string, giving the array form that challenge() takes as field
     * values.
     */
    private fun strings(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })
}
