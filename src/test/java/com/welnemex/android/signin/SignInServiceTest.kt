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
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInResult
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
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
    private val signedIn = mutableListOf<Triple<UserVo, InstitutionId?, String?>>()
    private val service = SignInService.newInstance(
        api = session.retrofit.create(SignInApi::class.java),
        tokenLocalDataSource = session.tokens,
        existingSignedInUserDetector = object : ExistingSignedInUserDetector {
            override fun findExistingSignedInUserWithUserId(user: UserVo) = None
        },
        taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            session.dispatchers,
        ),
        signInSuccessProcessor = object : SignInSuccessProcessor {
            override fun processSuccess(
                user: UserVo,
                timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
                primaryInstitutionId: InstitutionId?,
                jwt: String?,
                taskId: String?,
            ): Either<ExistingUserDetected, Unit> = Unit.right().also { signedIn += Triple(user, primaryInstitutionId, jwt) }
        },
    )

    @After
    fun tearDown() = session.close()

    @Test
    fun theSeededCredentialsSignIn() {
        assertEquals(SignInResult.Success, service.signIn(request("Sunrise-2024")).blockingGet())
        val (user, institution, jwt) = signedIn.single()
        assertEquals("u-1001", user.welnemexId)
        assertEquals("Jordan", user.preferredName)
        assertEquals(InstitutionId("inst-1"), institution)
        assertEquals(session.tokens.jwt, jwt)
    }

    @Test
    fun aWrongPasswordIsRefusedAndClearsTheToken() {
        session.signInSeededUser()
        assertEquals(SignInResult.BadCredentials, service.signIn(request("sunrise-2024")).blockingGet())
        assertEquals(emptyList<Any>(), signedIn)
        assertNull(session.tokens.jwt)
    }

    @Test
    fun aUserWithTwoFactorMustVerifyACode() {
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

    private fun request(password: String) =
        LoginNetworkRequest("inst-1", "jordan", password, "device-1", NetworkDeviceInfo(model = "Robolectric"), null)
}
