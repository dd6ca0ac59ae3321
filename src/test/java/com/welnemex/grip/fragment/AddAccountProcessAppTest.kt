/*
 * Signs the seeded user in under Robolectric, reaches the add-account process from the account
 * list's menu or the dashboard's account menu, and checks both the screen texts and what the stub
 * server's store holds afterwards. The private connect helper carries the shared path: drawer,
 * menu item, Add account, search, pick, credentials. It leaves the app on the process screen with
 * the connection sent. Each test depends on @Before handing it a freshly seeded server and on
 * @After letting the sessions' background work end, so that none of it reaches the next test.
 */
package com.welnemex.grip.fragment

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.R as AccountR
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.dashboard.R as DashboardR
import com.welnemex.android.dashboard.view.AccountMenuDialogFragment
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.developeroptions.view.DeveloperOptionsFragment
import com.welnemex.android.institution.view.AddAccountLandingPageFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.StubStore
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The account list's add connection, Add account: another bank found, signed in to (answering its
 * security questions), its accounts connected; and the new add-institution flow's landing page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AddAccountProcessAppTest : StandInServerTest() {
    /**
     * Set before every test; the tests read its store directly, so their assertions see the same
     * data the app was served.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Stops the previous test's server and starts another on the same port with seeded data
        // only, so a test's changes never carry over.
        server = SignInFlow.freshServer()
    }

    /**
     * Fails the test if the sessions are still open after fifteen seconds.
     */
    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun addAccountConnectsTheAccountsOfAnotherBank() {
        val app = SignInFlow(server).signInToMain().also { connect(it, "Harbor National Bank") }
        await { "Your accounts at Harbor National Bank were added." in app.texts }
        // The seeded user's own accounts; exactly one match shows the connection added the
        // checking account once, not twice.
        val added = server.store.ownedBy("accounts", "u-1001").filter { it.text("name") == HARBOR_CHECKING }
        assertEquals(1, added.size)
    }

    @Test
    fun anInstitutionThatAsksSecurityQuestionsIsConnectedOnceTheyAreAnsweredRight() {
        // The directory entry is rewritten before sign-in, so the app receives the questions when
        // it connects; upsert keyed by "id" replaces the entry.
        val harbor = server.store.list("institutionDirectory").first { it.text("id") == "inst-201" }
        val questions = StubStore.json.parseToJsonElement("""[{"question": "First pet?", "answer": "Rex"}, {"question": "Home town?", "answer": "Springfield"}]""")
        server.store.upsert("institutionDirectory", "id", harbor.with("loginQuestions" to questions))
        val app = SignInFlow(server).signInToMain().also { connect(it, "Harbor National Bank") }
        val screen = app.screen!!.requireView()
        // A lambda, so every call reads the question container again and sees the fields as they
        // are at that moment.
        val fields = { screen.findViewById<ViewGroup>(R.id.add_account_process_questions).children.map { it as EditText }.toList() }
        fun answer(vararg answers: String) {
            // Waits for both questions as hints, empty fields and a shown form, so answers are
            // never typed into a form still holding the last attempt.
            await { fields().map { it.hint.toString() } == listOf("First pet?", "Home town?") && fields().all { it.text.isEmpty() } && fields().first().isShown }
            // zip pairs fields and answers in order; any surplus on either side is dropped.
            fields().zip(answers).forEach { (field, text) -> field.setText(text) }
            click(screen, "Send answers")
        }

        answer("Rex", "Boston")
        await { "One or more answers were not right. Please try again." in app.texts }
        // A rejected attempt must add no account.
        assertTrue(server.store.ownedBy("accounts", "u-1001").none { it.text("name") == HARBOR_CHECKING })
        // Differs from the stored answers only in the first answer's case, and the test expects it
        // to be accepted.
        answer("rex", "Springfield")
        await { "Your accounts at Harbor National Bank were added." in app.texts }
        assertEquals(1, server.store.ownedBy("accounts", "u-1001").count { it.text("name") == HARBOR_CHECKING })

        click(screen, "Done")
        await { app.screen is AccountProcessContainerFragment }
        app.activity.onBackPressed()
        await { app.screen is AccountListFragment }
        // The new account is listed last: scroll down to it.
        fun lists(view: View): List<RecyclerView> = listOfNotNull(view as? RecyclerView) + ((view as? ViewGroup)?.children?.flatMap { lists(it) }.orEmpty())
        // The scroll is repeated on each check because rows keep arriving as accounts load;
        // itemCount - 1 is the last row.
        await { lists(app.screen!!.requireView()).forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }; HARBOR_CHECKING in app.texts }
    }

    @Test
    fun theNewAddInstitutionFlowFromDeveloperOptionsOpensItsLandingPage() {
        val app = SignInFlow(server).signInToMain()
        await { app.screen is DashboardFragment }
        app.nav.navigate(AppDestinations.toDeveloperOptions)
        await { app.screen is DeveloperOptionsFragment }
        val options = (app.screen as DeveloperOptionsFragment).viewModel
        options.setDeveloperOptionsEnabled(true)
        // single throws unless exactly one option carries this label.
        options.setDeveloperOptionChecked(options.viewState.value.options.single { it.label == "New Add Institution Flow" }, true)
        app.activity.onBackPressed()
        // The accounts must have loaded before the account menu is used.
        await { app.screen is DashboardFragment && "Everyday Checking" in app.texts }

        app.screen!!.requireView().findViewById<View>(DashboardR.id.accountMenu).performClick()
        // Null until the dialog fragment is added to the screen's child fragment manager.
        val menu = { app.screen!!.childFragmentManager.fragments.filterIsInstance<AccountMenuDialogFragment>().singleOrNull()?.view }
        await { "Connect an account" in AppScreens.texts(menu()) }
        click(menu()!!, "Connect an account")
        await { app.screen is AddAccountLandingPageFragment && app.texts.isNotEmpty() }
    }

    @Test
    fun aConnectionAddedIsRemovedFromItsSettingsAndGoneAtTheStandIn() {
        val app = SignInFlow(server).signInToMain()
        connect(app, "Prairie Savings and Loan")
        await { "Your accounts at Prairie Savings and Loan were added." in app.texts }
        app.nav.navigate(AppDestinations.toSettings)
        await { "User profile" in app.texts && "Prairie Savings and Loan" in app.texts }
        // Advances the main looper's clock by one second, so delayed main-thread work runs before
        // the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(app.screen!!.requireView(), "Prairie Savings and Loan")
        await { "Remove" in app.texts }
        click(app.screen!!.requireView(), "Remove")
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { "User profile" in app.texts && "Prairie Savings and Loan" !in app.texts }
        // Only "inst-201" is left connected, so the removal touched the chosen connection alone.
        assertEquals(listOf("inst-201"), server.store.ownedBy("connectedInstitutions", "u-1001").map { it.text("id") })
        assertEquals(emptyList<String>(), server.store.ownedBy("accounts", "u-1001").map { it.text("name") }.filter { it.startsWith("Prairie") })
    }

    /** Accounts → add connection → Add account: the [institution] found and its sign-in sent. */
    private fun connect(app: AppScreens, institution: String) {
        app.drawer("Accounts")
        // The list offers its menu once its accounts are loaded.
        await { app.screen is AccountListFragment && "Everyday Checking" in app.texts }
        // Fires the options menu item through the shadow activity, with no toolbar tap.
        shadowOf(app.activity).clickMenuItem(AccountR.id.add_connection)
        await { app.screen is AccountProcessContainerFragment && "Add account" in app.texts }
        click(app.screen!!.requireView(), "Add account")

        await { app.screen is AddAccountProcessFragment }
        val screen = app.screen!!.requireView()
        // Searches by the first word only: "Prairie Savings and Loan" becomes "Prairie".
        screen.findViewById<EditText>(R.id.add_account_process_query).setText(institution.substringBefore(" "))
        // Waits for the full name to appear among the results before it is tapped.
        await { institution in app.texts }
        click(screen, institution)
        screen.findViewById<EditText>(R.id.add_account_process_username).setText("jordan.h")
        screen.findViewById<EditText>(R.id.add_account_process_password).setText("Harbor-2024")
        click(screen, "Connect accounts")
    }

    companion object {

        /**
         * The account name the connection is expected to create at the server.
         */
        private const val HARBOR_CHECKING = "Harbor National Bank Checking"
    }
}
