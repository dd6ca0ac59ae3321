/*
 * Robolectric tests that run the two-factor use cases against KtorTwoFactorNetworkService, backed
 * by a StubServerSession. Each test builds a fresh session, signs in its seeded user and closes
 * the session afterwards. The use cases share one TwoFactorEnrollmentsRepository:
 * GetTwoFactorEnrollmentsUseCase fills it, and the update and delete use cases change it. That is
 * why the tests load enrollments before changing them. A recording SignInSuccessProcessor captures
 * the user and token of each successful verification.
 */
package com.welnemex.android.multiauth.twofactor

import arrow.core.Either
import arrow.core.right
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.multiauth.twofactor.model.SendAuthMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The two-factor jobs against the stand-in server: enroll, load enrollments, send and verify a
 * code at sign-in, change the default method and remove a method.
 */
@RunWith(RobolectricTestRunner::class)
class TwoFactorJobsTest {
    private lateinit var session: StubServerSession
    private val repository = TwoFactorEnrollmentsRepository()
    /**
     * A getter, so it always reads the dispatchers of the session that setUp created for the
     * current test.
     */
    private val dispatchers get() = session.dispatchers
    /**
     * Each successful verification appends the user and the jwt it was given. An empty list
     * therefore means the processor was not reached.
     */
    private val processed = mutableListOf<Pair<UserVo, String?>>()
    /**
     * Always answers success, so the verification use cases never see an existing-user conflict
     * here. It records every call.
     */
    private val processor = object : SignInSuccessProcessor {
        override fun processSuccess(
            user: UserVo,
            timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
            primaryInstitutionId: InstitutionId?,
            jwt: String?,
            taskId: String?,
        ): Either<ExistingUserDetected, Unit> = Unit.right().also { processed += user to jwt }
    }
    /**
     * Built in setUp from the session's Ktor client and error handler, so it needs the session
     * first.
     */
    private lateinit var service: TwoFactorNetworkService

    @Before
    fun setUp() {
        session = StubServerSession()
        service = KtorTwoFactorNetworkService(session.ktor, session.errorHandler)
        // Every test runs with the seeded user signed in, and all enrollments and verifications
        // below act on that user.
        session.signInSeededUser()
    }

    @After
    fun tearDown() = session.close()

    @Test
    fun enrollLoadSendAndVerifyAtSignIn() = runBlocking {
        // Enrolling an email address through the use case; the result must be the Success variant.
        val enrolled = TwoFactorEnrollEmailAuthUseCase(service, dispatchers).run(TwoFactorEnrollEmailAuthUseCase.Params("jordan@example.com"))
        assertTrue(enrolled is EmailEnrollmentResult.Success)

        // Loading fetches from the server and also stores the result in the repository, as the
        // assertion two lines down checks.
        val loaded = GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit)
        val email = (loaded as GetTwoFactorEnrollmentsUseCase.Result.Success).enrollments.enrolledAuthMethods.single()
        assertEquals("jordan@example.com", (email as TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment).email)
        assertEquals(loaded.enrollments, repository.enrollments.value.orNull())

        // The id of the loaded email enrollment selects which method receives the code; the last
        // parameter is null.
        val sent = SendTwoFactorAuthMethodUseCase(service, dispatchers)
            .run(SendTwoFactorAuthMethodUseCase.Params(SendAuthMethod.EMAIL, email.id.id, null))
        assertEquals(SendTwoFactorAuthMethodUseCase.Result.Success, sent)

        val verify = SignInTwoFactorCodeVerificationUseCase(service, processor, dispatchers)
        // A wrong code gives IncorrectCode without reaching the processor, because processed still
        // holds only one entry after both calls.
        assertEquals(SignInTwoFactorCodeVerificationUseCase.Result.IncorrectCode, verify.run(params("000000")))
        // Success carries the signed-in user's name, and only this call adds to processed.
        assertEquals(SignInTwoFactorCodeVerificationUseCase.Result.Success("jordan"), verify.run(params("246810")))
        // The sign-in is handed on with the token the server issued for it.
        assertEquals("u-1001", processed.single().first.welnemexId)
        // The recorded token equals the session's current jwt.
        assertEquals(session.tokens.jwt, processed.single().second)
    }

    @Test
    fun enrollAPhoneAndVerifyItFromSettings() = runBlocking {
        val enroll = TwoFactorEnrollPhoneAuthUseCase(service, dispatchers)
        // A number with too few digits is refused as InvalidPhoneNumber, and nothing is enrolled.
        assertEquals(TwoFactorEnrollPhoneAuthUseCase.Result.InvalidPhoneNumber, enroll.run(TwoFactorEnrollPhoneAuthUseCase.Params("555-01", "1")))
        val enrolled = enroll.run(TwoFactorEnrollPhoneAuthUseCase.Params("(555) 010-9999", "1"))
        // Punctuation and spaces are stripped, so the enrolled number holds only its digits.
        assertEquals("5550109999", (enrolled as TwoFactorEnrollPhoneAuthUseCase.Result.Success).phoneNumber)
        // Sending the same digits again without formatting gives DuplicatePhoneNumber, so the
        // duplicate check compares the stripped number.
        assertEquals(TwoFactorEnrollPhoneAuthUseCase.Result.DuplicatePhoneNumber, enroll.run(TwoFactorEnrollPhoneAuthUseCase.Params("5550109999", "1")))

        val verify = SettingsTwoFactorVerificationUseCase(service, processor, dispatchers)
        // An OTP verification by SMS with the correct code. The true argument is the
        // set-as-default flag that the next comment relies on.
        val result = verify.run(SettingsTwoFactorVerificationUseCase.Params(VerifyAuthMethod.WELNEMEX_OTP, "246810", null, true, DeliveryMethod.SMS, null))
        assertEquals(SettingsTwoFactorVerificationUseCase.Result.Success("jordan"), result)
        // Verified with setAsDefaultAuthMethod, the phone is the default from now on.
        val loaded = GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit) as GetTwoFactorEnrollmentsUseCase.Result.Success
        assertEquals(AuthMethod.WELNEMEX_OTP, loaded.enrollments.defaultAuthMethod)
        assertEquals(DeliveryMethod.SMS, loaded.enrollments.defaultDeliveryMethod)
    }

    @Test
    fun changeTheDefaultMethodAndRemoveOne() = runBlocking {
        // Enrolls directly through the service to get the enrollment id, then loads, so the
        // repository holds enrollments to update.
        val enrollmentId = (service.enrollViaEmail("jordan@example.com") as EmailEnrollmentResult.Success).enrollmentId
        GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit)

        val update = UpdateDefaultEnrollmentUseCase(service, repository, dispatchers)
            .run(UpdateDefaultEnrollmentUseCase.Params(enrollmentId, AuthMethod.EMAIL, null))
        // A successful update also writes the new default enrollment id into the local repository.
        assertEquals(UpdateDefaultEnrollmentUseCase.Result.SUCCESS, update)
        assertEquals(enrollmentId, repository.enrollments.value.orNull()?.defaultEnrollmentId)
        // The server keeps the new default for the next load.
        val reloaded = GetTwoFactorEnrollmentsUseCase(service, TwoFactorEnrollmentsRepository(), dispatchers).run(Unit)
        // The reload used a fresh repository, so this default came from the server and not from
        // the local copy.
        assertEquals(AuthMethod.EMAIL, (reloaded as GetTwoFactorEnrollmentsUseCase.Result.Success).enrollments.defaultAuthMethod)

        // Deleting the only enrollment empties the repository's list. A later load then reports
        // NoEnrolledInfo rather than an empty success.
        TwoFactorDeleteEnrollmentUseCase(service, repository, dispatchers)
            .run(TwoFactorDeleteEnrollmentUseCase.Params(AuthMethod.EMAIL, enrollmentId))
        assertEquals(emptyList<TwoFactorEnrolledMethod>(), repository.enrollments.value.orNull()?.enrolledAuthMethods)
        assertEquals(
            GetTwoFactorEnrollmentsUseCase.Result.NoEnrolledInfo,
            GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit),
        )
    }

    @Test
    fun refusalsKeepTheStoredEnrollments() = runBlocking {
        service.enrollViaEmail("jordan@example.com")
        GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit)
        // The repository's whole value is kept so it can be compared after the refused calls.
        val stored = repository.enrollments.value

        // An invalid token makes both calls below unauthorized.
        session.tokens.jwt = "expired"
        assertEquals(
            GetTwoFactorEnrollmentsUseCase.Result.UnauthorizedUser,
            GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit),
        )
        // The default update is refused with UNAUTHORIZED_USER as well.
        assertEquals(
            UpdateDefaultEnrollmentUseCase.Result.UNAUTHORIZED_USER,
            UpdateDefaultEnrollmentUseCase(service, repository, dispatchers)
                .run(UpdateDefaultEnrollmentUseCase.Params(null, AuthMethod.EMAIL, null)),
        )
        // Neither refused call cleared or replaced the stored enrollments.
        assertEquals(stored, repository.enrollments.value)
    }

    /**
     * Sign-in verification by email code with the boolean flag false and the other values null;
     * only the code changes between calls.
     */
    private fun params(code: String) =
        SignInTwoFactorCodeVerificationUseCase.Params(VerifyAuthMethod.EMAIL, code, null, false, null, null)
}
