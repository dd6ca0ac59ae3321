package com.welnemex.android.highrisk

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationResult
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragment
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.navigation.settingsNavigation
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Re-authentication before a sensitive change as the app runs it: the settings graph sends the
 * signed-in user from the change-password screen to the high-risk screen, which the app's fragment
 * factory builds, and the stand-in server checks his password again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class HighRiskInAppTest {

    @Test
    fun thePasswordAskedAgainAuthorizesTheChangeAndReturnsToIt() {
        val session = SignedInApp.signIn(server)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val nav = navHost.navController
        // As MainActivity's host does for the root graph, of which the settings graph is part.
        nav.navigatorProvider.addNavigator(CustomTabNavigator(host, 0, R.style.AppTheme_Dialog, R.string.oops_something_went_wrong, R.string.ok))
        nav.graph = nav.createGraph(startDestination = SettingsDestinations.ChangePassword.id) { settingsNavigation(false) }
        var result: String? = null
        navHost.childFragmentManager.setFragmentResultListener(HighRiskAuthorizationFragment.REQUEST_KEY, host) { _, bundle ->
            result = bundle.getString(HighRiskAuthorizationFragment.RESULT_KEY)
        }

        // As the change-password screen does when the server asks for a fresh authorization.
        nav.navigate(SettingsDestinations.HighRiskAuthorization.id, HighRiskDestinations.Authorization.Args(SettingsDestinations.ChangePassword.id).toBundle())
        await { host.findViewById<TextView>(R.id.high_risk_username)?.text?.toString() == "jordan" }
        host.findViewById<EditText>(R.id.high_risk_password).setText(server.store.users.first().password)
        await { host.findViewById<Button>(R.id.high_risk_submit).isEnabled }
        host.findViewById<Button>(R.id.high_risk_submit).performClick()

        await { result != null }
        assertEquals(HighRiskAuthorizationResult.Authorized.name, result)
        assertEquals(SettingsDestinations.ChangePassword.id, nav.currentDestination?.id)
    }

    /** The stand-in server answers on the client's threads; results come back to the main looper. */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(30)
        }
        throw AssertionError("Condition not met in time")
    }

    companion object {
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
