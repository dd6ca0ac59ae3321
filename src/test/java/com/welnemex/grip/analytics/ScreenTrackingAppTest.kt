/*
 * Checks that the screen name the analytics instance reports follows the user through the app. It
 * first expects the sign-in screen once a flow is built over a fresh stub server, then the
 * settings screen after signing in to the main screen and navigating there. Both checks poll with
 * await instead of asserting at once. Background sign-in work is ended after each test.
 */
package com.welnemex.grip.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screens the app shows reach the analytics service by the names it reports them under. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ScreenTrackingAppTest : StandInServerTest() {
    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun theSignInAndEachScreenOpenedAreReported() {
        val analytics = FirebaseAnalytics.getInstance(SignedInApp.app)
        val flow = SignInFlow(SignInFlow.freshServer())
        // Only constructing the flow comes before this, so the sign-in screen must be reported
        // before any credentials are submitted.
        await { analytics.currentScreen == "Login Process (SignInActivity)" }

        val app = flow.signInToMain()
        // Navigation goes straight to the settings destination rather than through the drawer, so
        // only the reported name is under test.
        app.nav.navigate(AppDestinations.toSettings)
        await { analytics.currentScreen == "Settings (MainActivity)" }
    }
}
