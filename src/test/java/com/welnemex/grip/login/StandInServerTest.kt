package com.welnemex.grip.login

import org.junit.AfterClass
import org.junit.BeforeClass

/** A test class whose apps talk to the stand-in server: started before the class's first app, stopped after its last test. */
abstract class StandInServerTest {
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
