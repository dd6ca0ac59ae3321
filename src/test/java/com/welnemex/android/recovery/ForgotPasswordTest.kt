/*
 * Drives the password-recovery service end to end against a stub server session under Robolectric
 * and checks each result it returns. The service is built once per test instance from the
 * session's Retrofit client, error handler, dispatchers and token store. Its sign-in processor
 * reports success for any input, and its task listeners do nothing. Every test that sends a link,
 * validates or resets a password first looks the user up in the same service. Two helpers build
 * the lookup request and fold a verification result into one comparable value. The session is
 * closed after each test.
 */
package com.welnemex.android.recovery

import arrow.core.Either
import arrow.core.right
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.network.NetworkDeviceInfo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.recovery.network.NetworkRecoveryUserLookupByUsernameRequest
import com.welnemex.android.recovery.network.ResetPasswordBody
import com.welnemex.android.recovery.network.UserRecoveryApi
import com.welnemex.android.recovery.usecase.ResetPasswordResult
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.recovery.usecase.UserLookupRecoveryResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkChannelType
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkSendResult
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.recovery.usecase.VerifyMagicLinkVerificationFailure
import com.welnemex.android.recovery.usecase.fold
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgot password: look the user up, send a magic link, open it, check the new password. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    /**
     * Holds the stub server, its store and the client stack. JUnit builds a new test instance per
     * test and tearDown closes this session, so no test shares a session with another.
     */
    private val session = StubServerSession()
    /**
     * Built per test instance, so any state the service keeps from a lookup is not carried into
     * another test.
     */
    private val recovery = UserRecoveryService.newInstance(
        api = session.retrofit.create(UserRecoveryApi::class.java),
        errorHandler = session.errorHandler,
        taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            session.dispatchers,
        ),
        signInSuccessProcessor = object : SignInSuccessProcessor {
            // Returns Right(Unit) for any user, configuration, institution, token or task id, so a
            // successful recovery is never turned into an existing-user result here.
            override fun processSuccess(
                user: UserVo,
                timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
                primaryInstitutionId: InstitutionId?,
                jwt: String?,
                taskId: String?,
            ): Either<ExistingUserDetected, Unit> = Unit.right()
        },
        tokenLocalDataSource = session.tokens,
    )
    /**
     * Device description passed to send and verify; the last four fields are null.
     */
    private val device = DeviceInfo("Pixel", "Google", "Android", "14", "5.0", null, null, null, null)

    @After
    fun tearDown() = session.close()

    @Test
    fun aMagicLinkOpensTheRecoveryOnce() {
        // A known username gives the masked email address and null for the other field, which is
        // the result that makes the user pick a delivery channel.
        assertEquals(
            UserLookupRecoveryResult.SelectMagicLinkDeliveryChannel("j***@example.com", null),
            recovery.userLookupByUsername(lookup("Jordan")).blockingGet(),
        )
        // The email send succeeds and, as checked below, stores exactly one link record.
        assertEquals(
            UserRecoveryMagicLinkSendResult.Success,
            recovery.sendMagicLink(UserRecoveryMagicLinkChannelType.EMAIL, DeviceId("device-1"), device).blockingGet(),
        )
        // The seeded user has no phone, so no text message can be sent.
        assertEquals(
            UserRecoveryMagicLinkSendResult.Failure,
            recovery.sendMagicLink(UserRecoveryMagicLinkChannelType.SMS, DeviceId("device-1"), device).blockingGet(),
        )
        // single() throws unless exactly one link is stored, which also proves the failed SMS send
        // stored none.
        val link = session.server.store.list("recoveryMagicLinks").single()
        assertEquals("jordan.reyes@example.com", link["sentTo"]?.jsonPrimitive?.content)

        // Verifying by the stored id acts as opening the link.
        val id = link["id"]!!.jsonPrimitive.content
        // The first verification of the id asks for out-of-band verification. The second
        // verification of the same id fails, so a link works only once.
        assertEquals(UserLookupRecoveryResult.MustVerifyOOB, verify(id))
        assertEquals(VerifyMagicLinkVerificationFailure, verify(id))
    }

    @Test
    fun anUnknownUserIsNotEnrolled() {
        // An unknown username is reported as not enrolled rather than as an error.
        assertEquals(UserLookupRecoveryResult.UserNotEnrolled, recovery.userLookupByUsername(lookup("nobody")).blockingGet())
    }

    @Test
    fun theNewPasswordIsCheckedAgainstTheRules() {
        // The lookup comes first, so validation runs after a lookup in the same service.
        recovery.userLookupByUsername(lookup("jordan")).blockingGet()
        assertEquals(ValidatePasswordResult.PasswordValid, recovery.validatePassword("Harbor-2025").blockingGet())
        // "short" breaks two rules, and both messages come back in this order: length first, then
        // digit.
        assertEquals(
            ValidatePasswordResult.PasswordInvalid(listOf("At least 8 characters", "At least one digit")),
            recovery.validatePassword("short").blockingGet(),
        )
    }

    @Test
    fun aResetPasswordKeepsTheRulesAndSignsInFromThenOn() {
        recovery.userLookupByUsername(lookup("jordan")).blockingGet()
        // "Harbor-Sun" has ten characters but no digit, so only the digit rule is listed and
        // nothing is saved.
        assertEquals(
            ResetPasswordResult.PasswordInvalid(listOf("At least one digit")),
            recovery.resetPassword(ResetPasswordBody("Harbor-Sun", null)).blockingGet(),
        )
        // Only the class is compared, because the value that Success carries is not checked here.
        assertEquals(ResetPasswordResult.Success::class, recovery.resetPassword(ResetPasswordBody("Harbor-2025", null)).blockingGet()::class)

        val signIn = session.retrofit.create(SignInApi::class.java)
        // After the reset, the seeded password is refused with 401 and the new one is accepted
        // with 200, so the server stored the new password.
        assertEquals(401, signIn.signIn(LoginNetworkRequest("inst-1", "jordan", "Sunrise-2024", "device-1", NetworkDeviceInfo(), null)).blockingGet().code)
        assertEquals(200, signIn.signIn(LoginNetworkRequest("inst-1", "jordan", "Harbor-2025", "device-1", NetworkDeviceInfo(), null)).blockingGet().code)
    }

    /**
     * fold takes one lambda per outcome, and each returns its value unchanged, so any outcome can
     * go straight into assertEquals.
     */
    private fun verify(id: String): Any = recovery.verifyMagicLink(id, InstitutionId("inst-1"), DeviceId("device-1"), device)
        .blockingGet()
        .fold({ it }, { it }, { it })

    /**
     * Lookup request for institution inst-1 and device-1, with null in the other optional fields.
     */
    private fun lookup(username: String) =
        NetworkRecoveryUserLookupByUsernameRequest(username, null, "inst-1", "device-1", NetworkDeviceInfo(model = "Pixel"), null)
}
