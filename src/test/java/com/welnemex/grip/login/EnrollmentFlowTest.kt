package com.welnemex.grip.login

import com.welnemex.grip.GripApplication
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.user.enrollment.UserLookupFragment
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * New-user enrollment from the sign-in screen (job B12: its first screen) and the forgot-password
 * answer when the institution offers no self recovery (B13), through the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class EnrollmentFlowTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @Test
    fun enrollingStartsWithTheUserLookup() {
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        flow.viewModel.onEnrollNowClicked()
        flow.awaitStep(SignInStep.UserLookup)
        assertTrue(flow.screen is UserLookupFragment)
    }

    @Test
    fun forgettingThePasswordWithoutSelfRecoveryOffersToCallTheInstitution() {
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        flow.viewModel.onForgotClicked()
        assertNotNull(flow.state.credentialsState.forgotDialog)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServerBeforeTheApp() {
            SignInFlow.freshServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignInFlow.stopServer()
    }
}
