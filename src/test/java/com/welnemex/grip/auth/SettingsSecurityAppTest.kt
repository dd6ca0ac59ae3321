/*
 * Signs in through the sign-in screens against a fresh stub server, opens Settings from the main
 * screen's drawer footer, and then walks screens by tapping the texts they show. Helpers gather
 * text views depth-first, skipping anything not shown, and click the nearest clickable ancestor of
 * the first exact match. Every step polls its condition while advancing the main looper's clock,
 * then fails with the current screen and its texts. Server state is set up in the stub's store
 * before or during a test and checked there at the end.
 */
package com.welnemex.grip.auth

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.textfield.TextInputLayout
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragment
import com.welnemex.android.settings.view.EditEmailFragment
import com.welnemex.android.settings.view.SettingsTwoFactorPhoneEnrollmentDeliveryFragment
import com.welnemex.android.settings.view.SettingsTwoFactorPhoneEnrollmentFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings' guarded changes and two-factor enrollment, signed in through the sign-in screens:
 * a wrong password for a high-risk change is told and the right one lets the change through; a
 * phone is enrolled on labelled screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SettingsSecurityAppTest : StandInServerTest() {
    /**
     * Replaced before each test, so store entries written by one test never reach the next.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun aWrongHighRiskPasswordIsToldAndTheRightOneLetsTheEmailChange() {
        // Marks the user's email as guarded, which is what sends Save to the high-risk step-up
        // instead of saving directly.
        server.store.setObj("highRiskGuards/u-1001", buildJsonObject { put("email", true) })
        val app = openSettings()
        tap(app, "User profile")
        tap(app, "Edit email")
        // The user's email comes from the IO thread, and would replace a text typed before it.
        await(app) { app.screen is EditEmailFragment && field(app).text.isNotEmpty() }
        field(app).setText("jordan.new@example.com")
        tap(app, "Save")

        // The step-up asks once it knows whose password it is.
        await(app) { app.screen is HighRiskAuthorizationFragment && shown(app.screen!!.requireView(), "Continue") != null && app.screen!!.requireView().findViewById<TextView>(com.welnemex.android.auth.R.id.high_risk_username).text.isNotEmpty() }
        app.screen!!.requireView().findViewById<EditText>(com.welnemex.android.auth.R.id.high_risk_password).setText("wrong-password-1")
        tap(app, "Continue")
        await(app) { app.texts.contains("That password is not correct. Please try again.") }
        // A rejected password leaves the field empty, so the next password is typed into a cleared
        // field.
        assertEquals("", app.screen!!.requireView().findViewById<EditText>(com.welnemex.android.auth.R.id.high_risk_password).text.toString())

        app.screen!!.requireView().findViewById<EditText>(com.welnemex.android.auth.R.id.high_risk_password).setText("Sunrise-2024")
        tap(app, "Continue")
        // Passing the step-up returns to the email editor, where Save has to be tapped a second
        // time.
        await(app) { app.screen is EditEmailFragment }
        tap(app, "Save")
        // The profile record in the stub's store is the proof. It is polled because the save
        // reaches the stub asynchronously.
        await(app) { server.store.obj("profile/u-1001")?.text("email") == "jordan.new@example.com" }
    }

    @Test
    fun aPhoneIsEnrolledFromTheSettingsOnLabelledScreens() {
        val app = openSettings()
        // A user with email two-factor, whose security settings therefore offer its methods.
        SignInFlow.enrollTwoFactor(server)
        tap(app, "Security")
        tap(app, "Two-factor authentication")
        await(app) { app.screen?.view?.let { shown(it, "Text message") } != null }
        val rows = textViews(app.screen!!.requireView())
        // More than one row may offer "Set up". Dropping every text view before "Text message"
        // picks the first "Set up" after it in depth-first order.
        rows.drop(rows.indexOfFirst { it.text.toString() == "Text message" }).first { it.text.toString() == "Set up" }.performClick()

        await(app) { app.screen is SettingsTwoFactorPhoneEnrollmentFragment && app.texts.contains("Get codes on your phone") }
        val phone = app.screen!!.requireView()
        // Hints are read from the text input containers rather than the edit texts, in
        // country-code then phone-number order.
        assertEquals(listOf("Country code", "Phone number"), listOf(R.id.country_code_container, R.id.phone_number_container).map { phone.findViewById<TextInputLayout>(it).hint?.toString() })
        assertTrue(app.texts.containsAll(listOf("Next", "Need help?")))
        phone.findViewById<EditText>(R.id.phone_number).setText("5125550177")
        tap(app, "Next")

        await(app) { app.screen is SettingsTwoFactorPhoneEnrollmentDeliveryFragment }
        assertTrue(app.texts.toString(), app.texts.containsAll(listOf("Text message (SMS)", "Message and data rates may apply.", "Phone call", "SMS terms", "Privacy policy", "Send code", "Need help?")))
        // The enrollment is already stored when the delivery screen shows. single fails if the
        // user has no phone enrollment or more than one.
        assertEquals("5125550177", server.store.ownedBy("twoFactorEnrollments", "u-1001").single { it.text("authMethod") == "WELNEMEX_OTP" }.text("phoneNumber"))
    }

    /** The main screen's drawer footer, then Settings. */
    private fun openSettings(): AppScreens {
        val app = SignInFlow(server).signInToMain()
        // Opening without animation leaves the footer laid out at once, ready for its expander to
        // be clicked.
        app.activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        val footer = app.activity.findViewById<View>(R.id.navigation_drawer_user_footer)
        footer.findViewById<View>(R.id.expander).performClick()
        // The Settings entry appears only after the footer expands, so it is awaited before the
        // click.
        await(app) { AppScreens.find(footer, "Settings") != null }
        AppScreens.click(footer, "Settings")
        return app
    }

    /**
     * The first shown edit text on the current screen, in depth-first order. This throws if the
     * screen has none.
     */
    private fun field(app: AppScreens): EditText = textViews(app.screen!!.requireView()).filterIsInstance<EditText>().first()

    private fun tap(app: AppScreens, text: String) {
        // Waits until the text is shown on the current screen, so a tap never acts on a screen
        // still loading.
        await(app) { app.screen?.view?.let { shown(it, text) } != null }
        clickable(shown(app.screen!!.requireView(), text)!!).performClick()
    }

    /**
     * Walks from the matched view up through its parents to the first one with a click listener or
     * marked clickable. A text is often a label inside a clickable row. This throws if nothing up
     * the chain qualifies.
     */
    private fun clickable(view: View): View = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() || it.isClickable }

    /**
     * Depth-first in child order. A view that is not shown drops its whole subtree, so texts
     * inside hidden containers never match.
     */
    private fun textViews(root: View): List<TextView> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches the whole text exactly, so "Save" does not match "Save changes".
     */
    private fun shown(root: View, text: String): View? = textViews(root).firstOrNull { it.text.toString() == text }

    /** Waits for [done], telling what the screen shows when it doesn't come. */
    private fun await(app: AppScreens, done: () -> Boolean) {
        // Ten-second wall-clock deadline. Each round moves the looper clock 50 ms and sleeps 20 ms
        // to let background threads deliver.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Layout passes run on the looper's clock, so it must go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // done is evaluated once more, so a condition met during the last round still passes. A
        // failure names the screen class and its texts.
        assertTrue("${app.screen?.javaClass?.simpleName} shows ${app.texts}", done())
    }

}
