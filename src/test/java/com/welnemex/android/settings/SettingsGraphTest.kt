/*
 * Opens the security screen the way the app does and follows its change-password row, inside a
 * Robolectric activity with a real NavHostFragment. SettingsFragmentFactory gets one lambda per
 * dependency. The lambdas for the change-password and security screens, and a few shared helpers,
 * build real objects over the session's server clients; every other slot throws. open() routes
 * fragment creation through those lambdas, adds the nav host and sets the settings graph. The test
 * then waits for visible text, clicks a row by its label and checks which fragment is primary.
 */
package com.welnemex.android.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.network.RetrofitPasswordNetworkService
import com.welnemex.android.password.usecase.ChangePasswordUseCase
import com.welnemex.android.password.usecase.GetPasswordRulesUseCase
import com.welnemex.android.password.usecase.ValidatePasswordUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.navigation.settingsNavigation
import com.welnemex.android.settings.persistence.SecurityPreferencesManager
import com.welnemex.android.settings.presentation.password.SettingsChangePasswordViewModelFactory
import com.welnemex.android.settings.presentation.security.SettingsSecurityViewModelFactory
import com.welnemex.android.settings.usecase.security.ObserveSecurityListViewStateUseCase
import com.welnemex.android.settings.view.SettingsChangePasswordFragment
import com.welnemex.android.settings.view.SettingsFragmentFactory
import com.welnemex.android.settings.view.SettingsSecurityFragment
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.manager.SharedPreferencesInAppBiometricAuthManager
import com.welnemex.grip.util.fingerprint.AndroidBiometricUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings screens as the app opens them: created by [SettingsFragmentFactory] and reached
 * through the settings graph.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsGraphTest {
    /**
     * Holds the server, context and stores that every object below is built on; tearDown closes it
     * after each test.
     */
    private val session = SettingsSession()
    private val d = session.dispatchers
    /**
     * Maps the app's Rx scheduler interface onto RxJava's standard schedulers; ui() work is posted
     * to the main looper, so under Robolectric it runs only when that looper is idled.
     */
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.io()
        override fun ui() = AndroidSchedulers.mainThread()
        override fun computation() = Schedulers.computation()
    }
    /**
     * Keyed by the session entry's localId; the same instance feeds the list use case and is also
     * handed to the security view-model factory directly, so both see one set of preferences.
     */
    private val preferences = SecurityPreferencesManager(session.context, session.entry.localId)
    /**
     * Both network services share the session's error handler, so server failures reach the view
     * models in the same form.
     */
    private val twoFactor = KtorTwoFactorNetworkService(session.server.ktor, session.server.errorHandler)
    private val passwords = RetrofitPasswordNetworkService(session.server.retrofit.create(PasswordApi::class.java), session.server.errorHandler)

    /** Only the screens this test opens get their dependencies; any other one fails the test. */
    private val notOpened: () -> Nothing = { throw AssertionError("not opened by this test") }
    /**
     * Arguments are matched by position alone, so moving a lambda hands its value to another
     * parameter; notOpened fits any slot because its result type is Nothing.
     */
    private val factory = SettingsFragmentFactory(
        notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened,
        {
            // Invoked only when the change-password screen is created; each call builds new use
            // cases over the shared password service.
            SettingsChangePasswordViewModelFactory(
                GetPasswordRulesUseCase(passwords, d), ValidatePasswordUseCase(passwords, d), ChangePasswordUseCase(passwords, d),
                session.userManager, SmartLockUtil(session.context), d,
            )
        },
        notOpened, notOpened,
        {
            // The list-state use case runs on the Rx schedulers above, while the enrollments use
            // case runs on the session's coroutine dispatchers.
            SettingsSecurityViewModelFactory(
                ObserveSecurityListViewStateUseCase(session.primaryInstitution, preferences, schedulers),
                GetTwoFactorEnrollmentsUseCase(twoFactor, TwoFactorEnrollmentsRepository(), d),
                preferences,
            )
        },
        notOpened,
        { SmartLockUtil(session.context) },
        { AndroidBiometricUtil(session.context) },
        { SharedPreferencesInAppBiometricAuthManager(session.context, session.entry.localId) },
        { MemoryUserAuthRepository() },
        notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened,
        notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened, notOpened,
    )

    @After
    fun tearDown() = session.close()

    /**
     * Returns a host whose graph starts at the given destination id, with its view already
     * attached.
     */
    private fun open(start: Int): NavHostFragment {
        // buildActivity only creates the controller; no lifecycle runs until setup() below.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        // Installed before setup() and before the host is added, so each fragment the NavHost
        // creates passes through this factory.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Matches the requested class name against the factory's pairs, taking the first one;
            // a class with no pair falls back to the default reflective instantiation.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                factory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        controller.setup()
        val host = NavHostFragment()
        // commitNow adds the host synchronously, so its navController and view are usable on the
        // next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Registered before the graph is assigned, because a NavController needs a navigator for
        // each kind of destination in the graph when the graph is set.
        host.navController.navigatorProvider.addNavigator(CustomTabNavigator(activity, 0, 0, R.string.ok, R.string.ok))
        host.navController.graph = host.navController.createGraph(startDestination = start) { settingsNavigation(isTablet = false) }
        return host
    }

    /**
     * Collects text depth-first, skipping any hidden view together with its whole subtree; for a
     * hidden ViewGroup that holds a TextView the result is an empty list.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits until some visible text contains the given string as a substring, then returns all
     * visible texts.
     */
    private fun NavHostFragment.waitFor(text: String): List<String> {
        idleMain { texts(requireView()).any { text in it } }
        return texts(requireView())
    }

    @Test
    fun theSecurityListOpensTheChangePasswordScreenWithTheServersRules() {
        val host = open(SettingsDestinations.Security.id(isTablet = false))
        // waitFor matches by substring, but contains on the returned list needs an element exactly
        // equal to "Devices".
        assertTrue(host.waitFor("Change password").contains("Devices"))
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SettingsSecurityFragment)

        // Walks the view tree level by level: each step replaces the list with the children of
        // every ViewGroup in it, and ifEmpty stops the sequence once a level has none. Unlike
        // texts(), this search also visits hidden views.
        val row = generateSequence(listOf(host.requireView())) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().first { it is TextView && it.text == "Change password" }
        row.performClick()
        // The click only posts the navigation; idling the main looper lets the transaction and the
        // new fragment's work run before the next wait.
        shadowOf(Looper.getMainLooper()).idle()

        // The screen must show rules that the test expects from the server, not fixed text.
        assertTrue(host.waitFor("At least 8 characters").any { "At least one digit" in it })
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SettingsChangePasswordFragment)
    }
}
