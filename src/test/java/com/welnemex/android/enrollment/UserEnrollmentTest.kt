/*
 * Drives UserEnrollmentService end to end against the stub server in StubServerSession, with a
 * sign-in processor that only records the users it is given. JUnit makes a new instance for each
 * test, so every test gets its own session, its own seeded candidate from init and a close in
 * tearDown. A test first looks a person up, and only a found person makes the later rules and
 * enroll calls succeed. Otherwise they answer Unauthorized, as credentialsNeedAFoundPerson shows.
 */
package com.welnemex.android.enrollment

import arrow.core.Either
import arrow.core.right
import com.welnemex.android.device.network.NetworkDeviceInfo
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.network.CredentialViolations
import com.welnemex.android.enrollment.network.UserEnrollmentApi
import com.welnemex.android.enrollment.network.UserLookupNetworkRequest
import com.welnemex.android.enrollment.usecase.CredentialsRulesResult
import com.welnemex.android.enrollment.usecase.CredentialsValidationResult
import com.welnemex.android.enrollment.usecase.EnrollmentResult
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.enrollment.usecase.UserLookupResult
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** New-user enrollment: look the person up, choose credentials that keep the rules, enroll. */
@RunWith(RobolectricTestRunner::class)
class UserEnrollmentTest {
    /**
     * Supplies the Retrofit client, token store, error handler, dispatchers and in-memory server
     * store that the service and the tests share.
     */
    private val session = StubServerSession()
    /**
     * Every user handed to processSuccess lands here, so signedIn.single() checks that enrollment
     * signed in exactly one user.
     */
    private val signedIn = mutableListOf<UserVo>()
    /**
     * The TaskManager's cancel and complete listeners do nothing, because no test observes them.
     */
    private val service = UserEnrollmentService.newInstance(
        api = session.retrofit.create(UserEnrollmentApi::class.java),
        tokenLocalDataSource = session.tokens,
        errorHandler = session.errorHandler,
        taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            session.dispatchers,
        ),
        signInSuccessProcessor = object : SignInSuccessProcessor {
            // Answers Right(Unit), meaning no existing user was detected, so enrollment goes on,
            // and records the user as a side effect.
            override fun processSuccess(
                user: UserVo,
                timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
                primaryInstitutionId: InstitutionId?,
                jwt: String?,
                taskId: String?,
            ): Either<ExistingUserDetected, Unit> = Unit.right().also { signedIn += user }
        },
    )

    init {
        // Seeds the one person the tests find: lookup("9001") with the default identifier matches
        // this record, and lookup("9002") does not.
        session.server.store.upsert(
            "enrollmentCandidates",
            "identifier",
            buildJsonObject {
                // Equal to lookup's default identifier, so only the account number decides a match
                // in the first two tests.
                put("identifier", "123-45-6789")
                put("accountNumber", "9001")
                put("firstName", "Riley")
                put("lastName", "Kim")
            },
        )
    }

    /**
     * Closes the session after each test, because each instance builds its own.
     */
    @After
    fun tearDown() = session.close()

    @Test
    fun aFoundPersonChoosesCredentialsAndIsEnrolledOnce() {
        // A found, not yet enrolled person answers MustVerifyOOB rather than success, and this
        // lookup is what authorizes the rules and enroll calls that follow.
        assertEquals(UserLookupResult.MustVerifyOOB, service.userLookup(lookup("9001")).blockingGet())
        // The cast throws if the rules call did not succeed, which fails the test there.
        val rules = service.getCredentialsRules().blockingGet() as CredentialsRulesResult.Success
        assertEquals(3, rules.password.size)
        // "jordan" breaks the uniqueness rule, and "short" (5 characters, no digit) breaks two of
        // the three password rules, so each list holds only the broken rules' messages.
        assertEquals(
            CredentialsValidationResult.CredentialsInvalid(
                CredentialViolations(listOf("Not already taken")),
                CredentialViolations(listOf("At least 8 characters", "At least one digit")),
            ),
            service.validateCredentials(EnrollmentCredentials("jordan", "short", null)).blockingGet(),
        )
        // "Harbor-2025" is 11 characters and has digits, so it keeps every password rule.
        assertEquals(CredentialsValidationResult.CredentialsValid, service.validateCredentials(credentials).blockingGet())

        // Only the class is compared, because the Success value carries data the test does not pin
        // down.
        assertEquals(EnrollmentResult.Success::class, service.enrollUser(credentials).blockingGet()::class)
        // Enrollment passes the new user to processSuccess with the chosen username.
        assertEquals("riley.kim", signedIn.single().username)
        // The server keeps the enrollment, so the same lookup now reports the person as already
        // enrolled.
        assertEquals(UserLookupResult.UserAlreadyEnrolled, service.userLookup(lookup("9001")).blockingGet())
    }

    @Test
    fun credentialsNeedAFoundPerson() {
        // No candidate has account 9002, so the lookup finds nobody and authorizes nothing.
        assertEquals(UserLookupResult.NoUserFound, service.userLookup(lookup("9002")).blockingGet())
        assertEquals(CredentialsRulesResult.Unauthorized, service.getCredentialsRules().blockingGet())
        // Enrollment is refused as well, even with credentials that would pass validation.
        assertEquals(EnrollmentResult.Unauthorized, service.enrollUser(credentials).blockingGet())
    }

    @Test
    fun aPhoneOnFileTheCodeCannotReachGivesTheProvidersMessages() {
        // A second candidate with a phone number on file, stored in the same collection as the one
        // init seeds.
        session.server.store.upsert(
            "enrollmentCandidates",
            "identifier",
            buildJsonObject {
                put("identifier", "987-65-4321")
                put("accountNumber", "9003")
                put("phoneNumber", "555-01")
            },
        )
        // The provider's message names the number, and the lookup passes it through as the
        // result's list.
        assertEquals(
            UserLookupResult.AuthyError(listOf("555-01 is not a valid phone number")),
            service.userLookup(lookup("9003", "987-65-4321")).blockingGet(),
        )
    }

    /**
     * Passes every rule in the first test and is reused unchanged in the second, where the refusal
     * comes only from the missing lookup.
     */
    private val credentials = EnrollmentCredentials("riley.kim", "Harbor-2025", null)

    /**
     * The institution and device ids are fixed strings the stub server accepts, and the nulls
     * leave the optional request fields empty.
     */
    private fun lookup(accountNumber: String, identifier: String = "123-45-6789") =
        UserLookupNetworkRequest(identifier, "inst-1", accountNumber, null, null, "device-1", NetworkDeviceInfo(model = "Pixel"), null)
}
