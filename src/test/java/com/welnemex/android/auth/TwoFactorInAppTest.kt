/*
 * Runs the two-factor screens end to end under Robolectric against the stub server, checking where
 * the NavController lands after each step. Each test calls flow to put a new
 * TwoFactorNavHostFragment in a new activity, then moves through the screens with type and click.
 * It waits with await, because server replies arrive back on the main looper. The server starts
 * once per class and is restarted after each test on the same port, so every test sees freshly
 * seeded data. Every correct code is the first seeded user's twoFactorCode. The first flow call in
 * a test instance signs in and keeps the activity component's fragment factory in a field, and
 * later flow calls reuse it.
 */
package com.welnemex.android.auth

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.createGraph
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorNavHostFragment
import com.welnemex.android.auth.twofactor.TwoFactorVerificationFragment
import com.welnemex.android.auth.twofactor.twoFactorNavigation
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The two-factor flow as the app runs it: its host fragment with the graph the root graph
 * includes, every screen built by the app's fragment factory, against the stand-in server's
 * two-factor routes, with the seeded user signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class TwoFactorInAppTest {

    @After
    fun tearDown() {
        // Each test starts from the seeded data again, at the same address.
        server.stop()
        server = StubServer.start(server.port)
    }

    @Test
    fun aUserWithoutAMethodEnrollsHisEmailAndVerifiesTheCodeSentToIt() {
        // With every routing argument null, the routing screen moves on to the intro, as the
        // assertion checks.
        val nav = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        assertEquals(TwoFactorDestinations.TwoFactorIntro.id, nav.currentDestination?.id)

        // click waits until the view is enabled, so tapping a button that enables only after
        // loading does not get lost.
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorMethodScreen.id }
        click(R.id.two_factor_method_email)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorEmailEnrollment.id }
        // The email address goes into the same step input that the authenticator test uses for a
        // name, and next then moves to verification.
        type(R.id.two_factor_step_input, "jordan@example.com")
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorVerificationScreen.id }

        // The seeded user's code is read from the server's store, so the test never hard-codes a
        // valid code.
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSuccessScreen.id }

        // Next time the routing screen sends him straight to a code for his email; a wrong one is
        // refused, and "try another way" lists his methods, where the right code signs him in.
        // (The sign-in loads his enrollments first; here the intro's start loads them.)
        flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        // This taps next on the second flow's intro, and the intro's start loads the new
        // enrollment.
        click(R.id.two_factor_step_next)
        // flow replaces host and navHost, so from here on view, click and the fragment result
        // listener act on this third flow, not on nav's screens.
        val returning = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(AuthMethod.EMAIL, null, null, null, null))
        assertEquals(TwoFactorDestinations.TwoFactorVerificationScreen.id, returning.currentDestination?.id)
        // A code other than the seeded one must make the error label visible while the user stays
        // on verification.
        type(R.id.two_factor_verification_code, "000000")
        click(R.id.two_factor_verification_verify)
        await { view<View>(R.id.two_factor_verification_error).visibility == View.VISIBLE }

        // Written by the listener and read by await, so it stays null until verification reports a
        // result.
        var result: String? = null
        // The listener goes on the nav host's child fragment manager, with the activity as
        // lifecycle owner, and is registered before the retry. The listener turns a bundle without
        // USERNAME into "existing <id>", but the final assert expects the username.
        navHost.childFragmentManager.setFragmentResultListener(TwoFactorVerificationFragment.RESULT_KEY, host) { _, bundle ->
            result = bundle.getString(TwoFactorVerificationFragment.USERNAME) ?: "existing ${bundle.getString(TwoFactorVerificationFragment.EXISTING_USER_ID)}"
        }
        click(R.id.two_factor_verification_try_another_way)
        await { returning.currentDestination?.id == TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id }
        // The method rows are filled in after the screen opens, so the test waits for at least one
        // child before reading them.
        await { view<LinearLayout>(R.id.two_factor_enrolled_methods).childCount > 0 }
        val methods = view<LinearLayout>(R.id.two_factor_enrolled_methods)
        (0 until methods.childCount).map { methods.getChildAt(it) as Button }
            .first { "${it.text} ${it.contentDescription}".contains("mail", ignoreCase = true) }.performClick()
        await { returning.currentDestination?.id == TwoFactorDestinations.TwoFactorVerificationScreen.id }
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        // Verification here ends by posting a fragment result instead of reaching the success
        // screen, so the test waits on result.
        await { result != null }
        assertEquals("jordan", result)
    }

    @Test
    fun aNewPhoneIsEnteredItsTermsReadAndTheCodeSentByTextIsVerified() {
        val nav = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorMethodScreen.id }
        click(R.id.two_factor_method_phone)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorPhoneEnrollment.id }
        // The phone screen takes country code and number in separate fields, while the Authy
        // screen takes both in one input.
        type(R.id.country_code_input, "1")
        type(R.id.phone_number, "5550109999")
        click(R.id.next_button)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.id }

        click(R.id.sms_terms_button)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSmsTerms.id }
        assertTrue(view<TextView>(R.id.sms_terms).text.isNotBlank())
        // popBackStack returns from the terms to the delivery screen, and idle lets it come back
        // before its views are tapped.
        nav.popBackStack()
        idle()

        // The text message option is selected first, and send code then moves to verification.
        click(R.id.text_message_container)
        click(R.id.send_code_button)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorVerificationScreen.id }
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSuccessScreen.id }
    }

    @Test
    fun anAuthenticatorAppIsNamedShownItsKeyAndVerifiedWithItsCode() {
        val nav = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorMethodScreen.id }
        // No method is tapped here: a name typed on the method screen followed by next leads to
        // authenticator app verification, as the await checks.
        type(R.id.two_factor_step_input, "Work phone")
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id }
        // The key for the app must be shown before its code is entered.
        assertTrue(view<TextView>(R.id.two_factor_app_code).text.isNotBlank())
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSuccessScreen.id }
    }

    @Test
    fun authyTakesAnEmailAndNumberThenADeliveryAndItsCodeIsVerified() {
        val nav = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorMethodScreen.id }
        click(R.id.two_factor_method_authy)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorAuthyEnrollment.id }
        type(R.id.two_factor_authy_email, "jordan@example.com")
        // Country code and number share one input, separated by a space.
        type(R.id.two_factor_step_input, "1 5550109999")
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorAuthyMethodSelection.id }

        // The delivery is chosen before next, which then opens verification.
        click(R.id.two_factor_authy_app)
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorVerificationScreen.id }
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSuccessScreen.id }
    }

    @Test
    fun aSymantecCredentialIsEnrolledAndVerifiedWithItsCode() {
        val nav = flow(TwoFactorDestinations.TwoFactorRoutingScreen.Args(null, null, null, null, null))
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorMethodScreen.id }
        click(R.id.two_factor_method_symantec)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSymantecEnrollment.id }
        // The credential id is typed into the shared step input, and a successful enrollment lands
        // on the same verification screen as an authenticator app.
        type(R.id.two_factor_step_input, "VSMT12345678")
        click(R.id.two_factor_step_next)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.id }
        type(R.id.two_factor_verification_code, server.store.users.first().twoFactorCode)
        click(R.id.two_factor_verification_verify)
        await { nav.currentDestination?.id == TwoFactorDestinations.TwoFactorSuccessScreen.id }
    }

    /**
     * Both are reassigned on every flow call, so the helpers always act on the newest activity and
     * host.
     */
    private lateinit var host: FragmentActivity
    private lateinit var navHost: TwoFactorNavHostFragment

    /** The two-factor host on a fresh screen, its screens made by the app's fragment factory. */
    private fun flow(start: TwoFactorDestinations.TwoFactorRoutingScreen.Args): NavController {
        // host is initialized only after the first flow in this test instance, so sign-in happens
        // once per test and later calls get a null session and keep the stored factory.
        val session = if (::host.isInitialized) null else SignedInApp.signIn(server)
        if (session != null) factory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The factory must be set before navHost is added, so that every screen the graph opens is
        // created by it.
        host.supportFragmentManager.fragmentFactory = factory
        navHost = TwoFactorNavHostFragment()
        // commitNow attaches the host synchronously, so its navController can be read on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        // The graph starts at the routing screen, and the start Args become that destination's
        // arguments bundle.
        nav.setGraph(nav.createGraph(startDestination = TwoFactorDestinations.TwoFactorRoutingScreen.id) { twoFactorNavigation() }, start.toBundle())
        idle()
        return nav
    }

    /**
     * Set only when flow signs in; reading it before that throws.
     */
    private lateinit var factory: androidx.fragment.app.FragmentFactory

    /**
     * Looks in the whole activity, so it finds views of whichever screen the host is showing.
     */
    private fun <V : View> view(id: Int): V = host.findViewById<V>(id)

    /** Taps the view, or the button inside a footer button view. */
    private fun click(id: Int) {
        // Waits for the enabled state twice: first on the view with the id, then on the button
        // that actually takes the tap.
        await { view<View>(id).isEnabled }
        // A BodyFooterButtonView is tapped through the button inside it.
        val target = view<View>(id).let { if (it is BodyFooterButtonView) it.findButton() else it }
        await { target.isEnabled }
        target.performClick()
        idle()
    }

    /**
     * Searches depth-first, returning the view itself if it is a Button, otherwise descending into
     * the first child that is a Button or ViewGroup. A subtree without one ends in an exception
     * from first or from the cast.
     */
    private fun View.findButton(): View =
        if (this is Button) this else (0 until (this as ViewGroup).childCount).map { getChildAt(it) }.first { it is Button || it is ViewGroup }.findButton()

    private fun type(id: Int, text: String) {
        // The idle lets work posted to the main looper by the text change run before the next
        // step.
        view<EditText>(id).setText(text)
        idle()
    }

    /**
     * Runs everything queued on the paused Robolectric main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The stand-in server answers on the client's threads; results come back to the main looper. */
    private fun await(condition: () -> Boolean) {
        // Tries up to 500 times with 30 ms sleeps, about 15 seconds of sleeping, and idles before
        // each check so main-looper callbacks are delivered.
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(30)
        }
        throw AssertionError("Condition not met in time")
    }

    companion object {
        /**
         * Shared by all tests in the class and replaced by tearDown after each one.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
