/*
 * Checks that the sign-in screen sends fraud telemetry. Before any app starts, a server is
 * launched with a recording route listed ahead of the app's own routes, so each sign-in request
 * body is kept and then answered by the user routes. The test submits credentials through
 * SignInFlow and waits for the step to leave Credentials. It then parses the single recorded body
 * for its payload field, pauses the activity, and expects the view model's manager to give no
 * payload.
 */
package com.welnemex.android.auth

import androidx.test.platform.app.InstrumentationRegistry
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.signin.SignInStep
import com.welnemex.stub.server.AllRoutes
import com.welnemex.stub.server.Router
import com.welnemex.stub.server.StubRoutes
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.StubStore
import com.welnemex.stub.server.UserRoutes
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * U11: the sign-in activity registers the fraud listeners while it is in front, so the sign-in
 * request carries the payload; pausing it unregisters them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class FraudTelemetryInAppTest {
    @Test
    fun theSignInSendsThePayloadWhileResumedAndPauseUnregisters() {
        val flow = SignInFlow(server)
        flow.submitCredentials()
        // Waiting for any step after Credentials ensures the sign-in request has been sent and
        // answered before its body is read.
        flow.await("sign-in answer") { it.step != SignInStep.Credentials }

        val payload = StubStore.json.parseToJsonElement(signInBodies.single()).jsonObject["nuDetectPayload"]?.jsonPrimitive?.contentOrNull
        assertNotNull(payload)
        // The payload must name the activity and the sign-in flow. The assertion message prints
        // the payload when it fails.
        assertTrue(payload, payload!!.contains("SignInActivity") && payload.contains("sign_in"))

        // Runs onPause directly through the instrumentation, without finishing the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(flow.activity)
        assertNull(flow.viewModel.nuDetectManager.getPayload())
    }

    companion object {
        private lateinit var server: StubServer
        /**
         * Shared by the class and never cleared, so single() holds only while one sign-in happens
         * per class run.
         */
        private val signInBodies = mutableListOf<String>()

        /** The app's own routes, with the sign-in request bodies kept (before the app starts). */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            val recording = StubRoutes { router, store ->
                val users = Router().also { UserRoutes.register(it, store) }
                router.post("/login") { request -> signInBodies += request.body; users.route(request) }
            }
            server = StubServer.start(routes = listOf(recording) + AllRoutes.ROUTES)
            // Set before the app starts, so the app reads this server's base URL.
            System.setProperty("grip.baseUrl", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
