/*
 * Runs the application's multi-user operations (addUser, switchUser, switchUserForDeepLink,
 * removeUser, relaunchApplication, and an UnauthorizedEvent on a session bus) against one
 * StubServer that the whole class shares. Each test first signs the seeded user in with
 * SignedInApp.signIn and then calls one operation. It reads the outcome from three places: the
 * active local user id in userManager, the next started intent that Robolectric recorded, and the
 * passcode manager of whichever user's component is now active. nextStarted removes one recorded
 * intent per call, so intents left over from setup must be drained before the call under test, as
 * twoSignedInUsers does.
 */
package com.welnemex.grip

import android.content.Intent
import android.net.Uri
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.stub.server.StubServer
import java.util.UUID
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Several users on one device: adding, switching and removing users relaunch the app for the user
 * then active, on the screen each case calls for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class UserSessionsTest {

    /**
     * Read through SignedInApp on each use, so it is always the application Robolectric created
     * for the current test.
     */
    private val app get() = SignedInApp.app
    /**
     * Null while no user is active; callers use !! only after a sign-in or addUser, where a user
     * must be active.
     */
    private val activeLocalUserId get() = app.userManager.activeUserId.orNull()

    @Test
    fun addingAUserOpensSignInAndSwitchingBackAsksForThePasscode() {
        SignedInApp.signIn(server)
        val first = activeLocalUserId!!

        // The added user gets a new local id and becomes active; it has not signed in, so the
        // relaunch is expected to open SignInActivity.
        app.addUser()
        val added = activeLocalUserId!!
        assertNotEquals(first, added)
        assertEquals(SignInActivity::class.java.name, nextStarted().component?.className)

        // Switching back to the signed-in first user relaunches MainActivity and must leave a
        // passcode check due on that user's component.
        app.switchUser(first)
        assertEquals(first, activeLocalUserId)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertTrue(app.requireUserComponent().passcodeManager.shouldCheckForPasscode())
    }

    @Test
    fun theUserListAndADeepLinkForAnotherUserRelaunchTheMainScreen() {
        val (first, second) = twoSignedInUsers()

        // Called with no user, switchUser is expected to open the main screen with the user
        // selection list instead of picking a user.
        app.switchUser()
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertTrue(app.requireUserComponent().passcodeManager.shouldShowUserSelectionList())

        // The deep link is handed over in the relaunch intent's DEEP_LINK extra, and the other
        // user must still be in userManager afterwards.
        app.switchUserForDeepLink(first, DeepLink(Uri.parse("welnemex://app/accounts"), "u-1001"))
        assertEquals(first, activeLocalUserId)
        val relaunch = nextStarted()
        assertEquals(MainActivity::class.java.name, relaunch.component?.className)
        assertTrue(relaunch.hasExtra("com.welnemex.grip.extra.DEEP_LINK"))
        assertTrue(app.userManager.getUser(second).isDefined())
    }

    @Test
    fun signingOutRemovesTheUserAndOffersTheOthers() {
        val (first, second) = twoSignedInUsers()

        // Removing the active second user makes the first active again; the user entry disappears
        // asynchronously, so it is awaited rather than asserted.
        app.removeUser(second, SignOutReason.SignOut)

        assertEquals(first, activeLocalUserId)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertTrue(app.requireUserComponent().passcodeManager.shouldShowUserSelectionList())
        await { app.userManager.getUser(second).isEmpty() }
    }

    @Test
    fun anUnauthorizedAnswerSignsTheOnlyUserOut() {
        val session = SignedInApp.signIn(server)
        val signedIn = activeLocalUserId!!

        // Posted on the signed-in session's own bus while it is the only user; the expected result
        // is that the entry is removed and sign-in opens.
        session.bus.post(UnauthorizedEvent())

        await { app.userManager.getUser(signedIn).isEmpty() }
        // An active user still exists after the sign-out, but it carries no userId.
        assertFalse(app.userManager.activeUser.orNull()!!.userId().isDefined())
        assertEquals(SignInActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun eachRelaunchRouteOpensItsScreen() {
        SignedInApp.signIn(server)
        val routes = listOf(
            RelaunchNavigation.Passcode,
            RelaunchNavigation.UserSelectionList,
            RelaunchNavigation.PromptPasscode,
            RelaunchNavigation.DeepLink(DeepLink(Uri.parse("welnemex://app/accounts"))),
            RelaunchNavigation.AddUser,
            RelaunchNavigation.FirstTimeSignIn,
            RelaunchNavigation.AccountRecovery,
            RelaunchNavigation.AccountRecoveryMagicLink(MagicLinkId("magic-7")),
        )

        // Each route becomes the started activity's simple name plus its sorted extras as
        // key=value. For example, AccountRecoveryMagicLink gives "SignInActivity
        // MAGIC_LINK_ID=magic-7, START_AT_RECOVERY=true". With no extras, joinToString still adds
        // its " " prefix, which gives "MainActivity ". The deep link's value is written as "*", so
        // only the key's presence is compared.
        val opened = routes.map { route ->
            app.relaunchApplication(route)
            val intent = nextStarted()
            // Every route must clear the task and start a new one, so the relaunched screen is the
            // only one on the back stack.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
            intent.component?.className?.substringAfterLast('.') + intent.extras?.keySet().orEmpty().sorted()
                .joinToString(prefix = " ") { "${it.substringAfterLast('.')}=${if (it.endsWith("DEEP_LINK")) "*" else intent.extras!!.get(it)}" }
        }

        assertEquals(
            listOf(
                "MainActivity ", "MainActivity ", "MainActivity ", "MainActivity DEEP_LINK=*",
                "SignInActivity ", "SignInActivity ", "SignInActivity START_AT_RECOVERY=true",
                "SignInActivity MAGIC_LINK_ID=magic-7, START_AT_RECOVERY=true",
            ),
            opened,
        )
        // The test expects a passcode check to be due once all eight relaunches have run,
        // whichever route ran last.
        assertTrue(app.requireUserComponent().passcodeManager.shouldCheckForPasscode())
    }

    /** The seeded user signed in first, then a second user added and signed in; returns both. */
    private fun twoSignedInUsers(): Pair<UUID, UUID> {
        SignedInApp.signIn(server)
        val first = activeLocalUserId!!
        app.addUser()
        val second = activeLocalUserId!!
        // The added user gets a user entry with its own id and name, without signing in, so that
        // both users exist in userManager.
        app.userManager.updateUser(second, UserVo(welnemexId = "u-1002", username = "casey"))
        // Drains every intent recorded so far (each read removes one; the loop stops at null), so
        // a test's next nextStarted sees only its own call's intent.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return first to second
    }

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    companion object {
        /**
         * One server for the class: SignedInApp.startServer sets the grip.baseUrl property, which
         * must be in place before GripApplication is created, and stopServer clears it.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
