/*
 * Shares one stub server across the class, then signs in, opens the app and navigates straight to
 * a two-factor destination by its id. The routing test passes all-null arguments and checks that
 * both the shown fragment and the nav controller's current destination are the intro. The sign-out
 * test revokes the session's token at the server and then taps the intro's next step. It expects
 * the user manager to lose that user.
 */
package com.welnemex.grip.auth

import android.view.View
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorIntroFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The two-factor flow in the app's root graph: its routing screen sends a user with no default
 * method to the intro, which the app's fragment factory builds and which offers the methods.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class TwoFactorAppTest {
    @Test
    fun aUserWithoutADefaultMethodIsRoutedToTheIntro() {
        SignedInApp.signIn(server)
        val app = AppScreens.open()
        app.nav.navigate(
            TwoFactorDestinations.TwoFactorRoutingScreen.id,
            TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null).toBundle(),
        )
        // Non-empty texts show that the intro has been drawn, not just created.
        await { app.screen is TwoFactorIntroFragment && app.texts.isNotEmpty() }
        assertEquals(TwoFactorDestinations.TwoFactorIntro.id, app.nav.currentDestination?.id)
    }

    @Test
    fun anEnrollmentStepTheServerNoLongerAuthorizesSignsTheUserOut() {
        val session = SignedInApp.signIn(server)
        // Read before the revocation, so the id is still available once the user is gone.
        val signedIn = SignedInApp.app.userManager.activeUserId.orNull()!!
        val app = AppScreens.open()
        app.nav.navigate(TwoFactorDestinations.TwoFactorIntro.id, TwoFactorDestinations.TwoFactorIntro.Args.toBundle())
        await { app.screen is TwoFactorIntroFragment }
        // Revoking only after the intro is showing means the next-step request is the call that
        // meets the revoked token.
        server.store.auth.revoke(session.tokenLocalDataSource.jwt())

        app.screen!!.requireView().findViewById<View>(R.id.two_factor_step_next).performClick()
        await { SignedInApp.app.userManager.getUser(signedIn).isEmpty() }
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
