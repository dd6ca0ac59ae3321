/*
 * Drives SignInService and the username use cases over Retrofit against a StubServerSession's
 * server, checking each SignInResult the seeded user can reach and what follows it. The service is
 * built from the session's API, token store and dispatchers. It gets a detector that finds no
 * existing user and a success processor that records the user, institution and JWT it receives
 * into signedIn. Tests change the outcome by writing challenge or two-factor records into the
 * server's store before calling signIn, then assert on the result and on signedIn.
 */
package com.welnemex.android.signin

import arrow.core.Either
import arrow.core.None
import arrow.core.right
import com.welnemex.android.device.network.NetworkDeviceInfo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.AnswerQuestionsRequest
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.signin.usecase.AnswerQuestionsResult
import com.welnemex.android.signin.usecase.ChangePasswordResult
import com.welnemex.android.signin.usecase.ChangeUsernameDuringSignInUseCase
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SelectLoginOptionResult
import com.welnemex.android.signin.usecase.SignInResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInResult
import com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in with username and password against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInServiceTest {
    private val session = StubServerSession()
    /**
     * Each successful sign-in that reaches the processor appends one entry, so an empty list
     * proves processSuccess was never called.
     */
    private val signedIn = mutableListOf<Triple<UserVo, InstitutionId?, String?>>()
    private val api = session.retrofit.create(SignInApi::class.java)
    /**
     * Returning None for every user means no test takes the existing-user path.
     */
    private val noExistingUser = object : ExistingSignedInUserDetector {
        override fun findExistingSignedInUserWithUserId(user: UserVo) = None
    }
    /**
     * Always returns Right, so a success never becomes ExistingUserDetected. The triple is
     * recorded before the value is returned.
     */
    private val processor = object : SignInSuccessProcessor {
        override fun processSuccess(
            user: UserVo,
            timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
            primaryInstitutionId: InstitutionId?,
            jwt: String?,
            taskId: String?,
        ): Either<ExistingUserDetected, Unit> = Unit.right().also { signedIn += Triple(user, primaryInstitutionId, jwt) }
    }
    /**
     * The TaskManager listeners do nothing; no test looks at task completion or cancellation.
     */
    private val service = SignInService.newInstance(
        api = api,
        tokenLocalDataSource = session.tokens,
        existingSignedInUserDetector = noExistingUser,
        taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            session.dispatchers,
        ),
        signInSuccessProcessor = processor,
    )

    /**
     * JUnit builds a new instance per test, so each test gets its own session, service and
     * signedIn list, and each session is closed here.
     */
    @After
    fun tearDown() = session.close()

    @Test
    fun theSeededCredentialsSignIn() {
        assertEquals(SignInResult.Success, service.signIn(request("Sunrise-2024")).blockingGet())
        val (user, institution, jwt) = signedIn.single()
        assertEquals("u-1001", user.welnemexId)
        assertEquals("Jordan", user.preferredName)
        assertEquals(InstitutionId("inst-1"), institution)
        // The JWT passed to the processor matches the one the session's token store holds
        // afterwards.
        assertEquals(session.tokens.jwt, jwt)
    }

    @Test
    fun aWrongPasswordIsRefusedAndClearsTheToken() {
        // Signing the seeded user in first puts a JWT in the token store, so the null check below
        // shows a refused password clears it. The password differs from the seeded one only in the
        // case of its first letter, so the comparison is case-sensitive.
        session.signInSeededUser()
        assertEquals(SignInResult.BadCredentials, service.signIn(request("sunrise-2024")).blockingGet())
        assertEquals(emptyList<Any>(), signedIn)
        assertNull(session.tokens.jwt)
    }

    @Test
    fun aUserWithTwoFactorMustVerifyACode() {
        // One EMAIL enrollment owned by the seeded user makes sign-in stop at MustVerifyOob, and
        // nothing reaches the processor.
        session.server.store.upsert(
            "twoFactorEnrollments",
            "enrollmentId",
            buildJsonObject {
                put("ownerId", "u-1001")
                put("enrollmentId", "e-1")
                put("authMethod", "EMAIL")
                put("email", JsonPrimitive("jordan@example.com"))
            },
        )
        assertEquals(SignInResult.MustVerifyOob, service.signIn(request("Sunrise-2024")).blockingGet())
        assertEquals(emptyList<Any>(), signedIn)
    }

    @Test
    fun aLockedUserIsRefused() {
        // The second seeded username, with its own password, comes back AccountLocked.
        assertEquals(SignInResult.AccountLocked, service.signIn(request("Harbor-1999", "casey")).blockingGet())
    }

    @Test
    fun securityQuestionsAreAnsweredBeforeSigningIn() {
        // The challenge carries both the question text and the expected answer. Only the questions
        // come back in MustAnswerQuestions.
        challenge("MUST_ANSWER_QUESTIONS", "questions" to strings("First pet?"), "answers" to strings("rex"))
        assertEquals(SignInResult.MustAnswerQuestions(listOf("First pet?")), service.signIn(request("Sunrise-2024")).blockingGet())

        // A wrong answer leaves the challenge open for another try. The accepted answer differs
        // from the stored one in case, so matching ignores case, and only then does the processor
        // receive the user.
        assertEquals(AnswerQuestionsResult.WrongAnswers, service.answerQuestions(answers("tom")).blockingGet())
        assertEquals(AnswerQuestionsResult.Success, service.answerQuestions(answers("Rex")).blockingGet())
        assertEquals("u-1001", signedIn.single().first.welnemexId)
    }

    @Test
    fun choosingAChannelSendsTheCodeToVerify() {
        // Each option is an id plus a label. The service returns them as LoginOption values with
        // the same two fields, compared by equality below.
        val options = JsonArray(listOf(buildJsonObject { put("id", "sms-1"); put("label", "***-***-1234") }))
        challenge("MUST_CHOOSE_OOB_CHANNEL", "options" to options)
        val option = LoginOption("sms-1", "***-***-1234")
        assertEquals(SignInResult.MustChooseOobChannel(listOf(option)), service.signIn(request("Sunrise-2024")).blockingGet())

        // Selecting the offered option leads on to code verification rather than straight to
        // success.
        assertEquals(SelectLoginOptionResult.MustVerifyOob, service.selectSignInOption(option).blockingGet())
    }

    @Test
    fun aForcedPasswordChangeKeepsTheRulesAndSignsInWithTheNewPassword() {
        challenge("MUST_CHANGE_PASSWORD")
        assertEquals(SignInResult.MustChangePassword, service.signIn(request("Sunrise-2024")).blockingGet())
        // Rules can be fetched while a password change is pending; the server holds three.
        assertEquals(3, (service.getPasswordRules().blockingGet() as GetPasswordRulesResult.Success).rules.size)
        // A candidate with no digit fails, naming just that one rule.
        assertEquals(ValidatePasswordResult.PasswordInvalid(listOf("At least one digit")), service.validatePassword("Harbor-Sun").blockingGet())
        // A change that gives the wrong current password is refused as PasswordInvalid with true
        // and no rule messages.
        assertEquals(
            ChangePasswordResult.PasswordInvalid(true, emptyList()),
            service.changePassword(UpdatePasswordBody("Harbor-2025", "wrong")).blockingGet(),
        )

        // After the change the old password is refused and the new one signs in, so the new
        // password is kept on the server and the challenge no longer blocks sign-in.
        assertEquals(ChangePasswordResult.Success, service.changePassword(UpdatePasswordBody("Harbor-2025", "Sunrise-2024")).blockingGet())
        assertEquals(SignInResult.BadCredentials, service.signIn(request("Sunrise-2024")).blockingGet())
        assertEquals(SignInResult.Success, service.signIn(request("Harbor-2025")).blockingGet())
    }

    @Test
    fun aNewUsernameIsValidatedThenSignsIn() = runBlocking {
        challenge("MUST_CHANGE_USERNAME")
        assertEquals(SignInResult.MustChangeUsername, service.signIn(request("Sunrise-2024")).blockingGet())
        val validate = ValidateUsernameDuringSignInUseCase(api, session.errorHandler)
        // The locked user's username breaks both rules: at five characters it is under six, and it
        // is already in use.
        assertEquals(ValidateUsernameDuringSignInResult.UsernameInvalid(listOf("6 to 20 characters", "Not already taken")), validate.run("casey"))
        assertEquals(ValidateUsernameDuringSignInResult.Success, validate.run("jordan.r"))

        // Built from the same API, error handler, detector and processor as the service.
        val change = ChangeUsernameDuringSignInUseCase(api, session.errorHandler, noExistingUser, processor)
        assertEquals(ChangeUsernameDuringSignInUseCase.Result.Success, change.run("jordan.r"))
        // Signing in under the new username with the unchanged password then succeeds.
        assertEquals(SignInResult.Success, service.signIn(request("Sunrise-2024", "jordan.r")).blockingGet())
    }

    /** A step the seeded user must pass at his next sign-in. */
    private fun challenge(type: String, vararg fields: Pair<String, JsonArray>) = session.server.store.upsert(
        "loginChallenges",
        "id",
        JsonObject(mapOf("ownerId" to JsonPrimitive("u-1001"), "id" to JsonPrimitive(type), "challengeType" to JsonPrimitive(type)) + fields),
    )

    private fun strings(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })

    /**
     * Answers go out under the seeded username and institution.
     */
    private fun answers(vararg values: String) = AnswerQuestionsRequest("jordan", "inst-1", values.toList())

    /**
     * Defaults to the seeded username; only the locked-user and new-username tests pass another.
     */
    private fun request(password: String, username: String = "jordan") =
        LoginNetworkRequest("inst-1", username, password, "device-1", NetworkDeviceInfo(model = "Robolectric"), null)
}
