/*
 * Drives the organization user-management screens in a Robolectric activity. The fragment factory
 * under test is wired to network use cases over a signed-in local server and to an in-memory
 * summary store. A NavHostFragment runs the organization graph from UserManagement for org-1.
 * Tests find text in the shown view tree, click it and poll the main looper until the expected
 * strings appear, checking the nav controller's destination along the way. The phone test walks
 * list, overview, accounts and entitlements. The tablet test shows that the list and a selected
 * user's overview share one destination.
 */
package com.welnemex.android.organization

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.navigation.organizationNavigation
import com.welnemex.android.organization.network.KtorOrganizationNetworkService
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModelFactory
import com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory
import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * User management as an admin opens it: the fragments this part's factory builds, in the graph its
 * navigation adds, reading the stand-in server.
 */
// Tall enough that the filters and every user's row are laid out at once.
@Config(qualifiers = "w1000dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class OrganizationScreensTest {
    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private val stub = SignedInStubServer()
    private val service = KtorOrganizationNetworkService(stub.ktor(), stub.errorHandler)
    private val dispatchers = stub.dispatchers

    /** The summary the last sync stored, in memory. */
    private val summaries = object : OrganizationSummaryLocalDataSource {
        // Null until a test stores a summary. The tablet test never does.
        val stored = MutableStateFlow<OrganizationSummary?>(null)
        // Returns the stored summary only when its id matches, so any other organization id reads
        // null.
        override suspend fun getOrganizationSummary(organizationId: OrganizationId) = stored.value?.takeIf { it.id == organizationId }
        override suspend fun setOrganizationSummary(organizationSummary: OrganizationSummary) { stored.value = organizationSummary }
        // Emits again on each set, mapped to null for any other organization id.
        override fun observeOrganizationSummary(organizationId: OrganizationId) = stored.map { it?.takeIf { summary -> summary.id == organizationId } }
    }

    /**
     * Each lambda builds a fresh view model factory when it is called. All of them share one
     * service and one dispatcher set.
     */
    private val factory = OrganizationFragmentFactory(
        { OrganizationAccountListViewModelFactory(GetOrganizationUserAccountsUseCase(service, dispatchers), dispatchers) },
        { OrganizationUsersViewModelFactory(GetOrganizationUsersUseCase(service, dispatchers), dispatchers) },
        {
            EntitlementsViewModelFactory(
                GetOrganizationUserEntitlementsUseCase(service, dispatchers),
                GetOrganizationUserAccountEntitlementsUseCase(service, dispatchers),
            )
        },
        { UserOverviewViewModelFactory(ObserveOrganizationSummaryUseCase(summaries), dispatchers) },
        { OrganizationUserDualPaneViewModelFactory() },
    )

    /**
     * Runs before each test so the first click is not swallowed by a time recorded in an earlier
     * test.
     */
    @Before
    fun forgetTheLastNavigation() {
        // The app-wide debounce outlives a test, while each test's clock starts again.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
    }

    @After
    fun tearDown() = stub.stop()

    private fun open(isTablet: Boolean): NavHostFragment {
        // The activity is built but not yet set up, so the fragment factory is in place before the
        // fragment manager creates any fragment.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        // Looks the class name up in the factory's class-to-constructor pairs. Classes the factory
        // does not list fall back to the default instantiation.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                factory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke()
                    ?: super.instantiate(classLoader, className)
        }
        controller.setup()
        // Made the primary navigation fragment, and committed now so its navController is usable
        // on the next line.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        // The graph starts at UserManagement with org-1 as its argument, and isTablet picks the
        // layout variant that organizationNavigation builds.
        host.navController.setGraph(
            host.navController.createGraph(startDestination = OrganizationDestinations.UserManagement.id) { organizationNavigation(isTablet) },
            OrganizationDestinations.UserManagement.Args("org-1").toBundle(),
        )
        return host
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view contributes nothing, and neither do its children, so only visible text is
        // matched.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Depth-first over the children, so texts come out in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until every one of [texts] shows (the server answers on other threads). */
    private fun NavHostFragment.waitFor(vararg texts: String): List<String> {
        // After 10 s it gives up and returns what is shown, leaving the assertion to report the
        // mismatch.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(requireView())
            // A wanted text may be a substring of a shown one. For example, "View" would also
            // match a longer label that contains it.
            if (texts.all { text -> shown.any { text in it } } || System.currentTimeMillis() > deadline) return shown
            Thread.sleep(20)
        }
    }

    private fun NavHostFragment.click(text: String) {
        fun find(view: View): View? = when {
            // Matches the whole text exactly, unlike waitFor's substring test.
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails if no visible text matches. Otherwise it climbs parents until one has a click
        // listener, such as the row that holds the label.
        var view = find(requireView())!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        // Navigation clicks pass once per interval of the clock, which stands still otherwise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        // Runs the work the click posted, such as the navigation.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theUsersListOpensAUsersOverviewThenHisAccountsThenHisPermissionsOnOne() = kotlinx.coroutines.runBlocking {
        // Stores org-1's summary, fetched from the server, so the overview has one to observe. A
        // Left result makes the cast throw.
        summaries.setOrganizationSummary((service.getOrganizationSummary(OrganizationId("org-1")) as arrow.core.Either.Right).value)
        val host = open(isTablet = false)

        val users = host.waitFor("Casey Nguyen")
        // Checks the filter labels and every user's row. The toString of what was shown is the
        // failure message.
        assertTrue(users.toString(), users.containsAll(listOf("Status", "Role", "alex Brooks", "Casey Nguyen", "Jordan Reyes", "Bookkeeper, Locked")))

        host.click("Casey Nguyen")
        val overview = host.waitFor("Reyes Landscaping LLC")
        // On a phone the user overview is a destination of its own.
        assertEquals(OrganizationDestinations.UserOverview.id, host.navController.currentDestination?.id)
        assertTrue(overview.toString(), overview.containsAll(listOf("Casey Nguyen", "Pending", "casey.nguyen@example.com")))

        host.click("Accounts")
        assertTrue(host.waitFor("Rainy Day Savings").containsAll(listOf("Everyday Checking", "*4321", "*8765")))

        host.click("Everyday Checking")
        // Tapping an account opens that user's entitlements on it as a separate destination.
        assertEquals(OrganizationDestinations.Entitlements.id, host.navController.currentDestination?.id)
        assertTrue(host.waitFor("Transfer").containsAll(listOf("View", "Transfer")))
    }

    @Test
    fun onATabletTheListAndTheSelectedUsersOverviewShareTheScreenWithoutAStoredSummary() {
        val host = open(isTablet = true)

        // Waits for both the list and the empty detail pane's prompt.
        val list = host.waitFor("Jordan Reyes", "Select a user to see their details.")
        assertTrue(list.toString(), list.containsAll(listOf("Jordan Reyes", "Select a user to see their details.")))
        host.click("Jordan Reyes")

        val shown = host.waitFor("jordan.reyes@example.com")
        // Selecting a user keeps UserManagement as the destination, because both panes live in it.
        assertEquals(OrganizationDestinations.UserManagement.id, host.navController.currentDestination?.id)
        // With no stored summary, the overview pane shows the organization load error and Retry
        // next to the user's details.
        assertTrue(shown.toString(), shown.containsAll(listOf("alex Brooks", "Owner, Active", "Admin", "The organization could not be loaded.", "Retry")))
    }
}
