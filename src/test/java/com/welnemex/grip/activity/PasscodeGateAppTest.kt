/*
 * Exercises the passcode gate in a signed-in session backed by a stub server shared by the class.
 * The gate is armed once a passcode is set, typing it in the passcode screen disarms it, and a
 * process stop arms it again. A second test shows the main screen starts the passcode screen on
 * resume only after the process lifecycle went through a stop. A third test picks a user from the
 * gate's switch-user sheet and expects that user to become active and the main screen to open.
 */
package com.welnemex.grip.activity

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.view.SwitchUserBottomSheetFragment
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.event.ChangePasscodeEvent
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The passcode gate of the app: armed at cold start and again whenever the app goes to the
 * background; the user's passcode opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class PasscodeGateAppTest {

    @Test
    fun theGateIsArmedAtStartAndOnReturnFromTheBackgroundAndThePasscodeOpensIt() {
        val session = SignedInApp.signIn(server)
        // The passcode is set through the session's bus; the digits typed below must equal it.
        session.bus.post(ChangePasscodeEvent("4812"))
        val gate = session.passcodeManager
        assertTrue(gate.shouldCheckForPasscode())

        val passcode = Robolectric.buildActivity(PasscodeActivity::class.java).setup().get()
        passcode.findViewById<EditText>(R.id.passcode).setText("4812")
        // Typing the full passcode is expected to finish the screen without any submit tap.
        await { passcode.isFinishing }
        assertFalse(gate.shouldCheckForPasscode())

        // The process lifecycle is cast to its registry so the test can drive it; going through
        // ON_START to ON_STOP is the move to the background that must arm the gate again.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(gate.shouldCheckForPasscode())
    }

    @Test
    fun theMainScreenHandsOverToTheGateOnResumeOnlyAfterTheAppWasInTheBackground() {
        val gate = SignedInApp.signIn(server).passcodeManager
        // Disarming first makes the first pause and resume a plain return, so no activity may be
        // started by it.
        gate.setShouldCheckForPasscode(false)
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().resume()
        assertNull(shadowOf(main.get()).nextStartedActivity)

        main.pause().stop()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        main.restart().resume()
        assertEquals(PasscodeActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun theUserListOfTheGateSwitchesToThePickedUser() {
        SignedInApp.signIn(server)
        val first = SignedInApp.app.userManager.activeUserId.orNull()!!
        SignedInApp.app.addUser()
        val second = SignedInApp.app.userManager.activeUserId.orNull()!!
        SignedInApp.app.userManager.updateUser(second, UserVo(welnemexId = "u-1002", username = "casey"))
        SignedInApp.app.switchUser()

        val gate = Robolectric.buildActivity(PasscodeActivity::class.java).setup().get()
        // The users come from the IO thread.
        await { gate.supportFragmentManager.findFragmentByTag(SwitchUserBottomSheetFragment.TAG)?.view?.findViewById<LinearLayout>(R.id.switch_user_list)?.childCount == 2 }
        val sheet = gate.supportFragmentManager.findFragmentByTag(SwitchUserBottomSheetFragment.TAG)!!
        val rows = sheet.requireView().findViewById<LinearLayout>(R.id.switch_user_list).children.toList()
        val names = rows.map { it.findViewById<TextView>(R.id.switch_user_name).text.toString() }
        assertEquals(setOf("jordan", "casey"), names.toSet())
        // Drains every start already recorded on the application, so the assertion at the end
        // reads only the start the row click causes.
        while (shadowOf(SignedInApp.app).nextStartedActivity != null) Unit
        rows[names.indexOf("jordan")].performClick()

        assertEquals(first, SignedInApp.app.userManager.activeUserId.orNull())
        assertEquals(MainActivity::class.java.name, shadowOf(SignedInApp.app).nextStartedActivity.component?.className)
    }

    companion object {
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
