/*
 * Runs the dashboard inside the app's own navigation graph against a signed-in server whose
 * institution data the test edits first, then checks two contact shortcuts from a tap down to the
 * intent or navigation event they produce. The order matters: the server store is edited, then the
 * session signs in, the primary institution is fetched and written into the session's institution
 * store, and only then is the dashboard host built. The view model is taken from the dashboard
 * fragment, so the test can wait on its view state and read the navigation event the transfer link
 * posts. One signed-in server is shared by the whole class, started before the first test and
 * stopped after the last.
 */
package com.welnemex.android.dashboard

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.presentation.DashboardViewModel
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.ensenta.AppGraphHost
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.with
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * B13: the contact shortcuts of the dashboard's account section, on the dashboard as the app
 * builds it: without conversations "Message" is an email to the institution's contact addresses,
 * and the member transfer link opens at the address the server gives for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DashboardContactTest {
    @Test
    fun aMessageIsAnEmailToTheContactAddressesAndTheMemberTransferLinkOpensItsAddress() {
        // The institution record gets two contact addresses joined by a comma, and a
        // member-to-member transfer link appended after its existing institution links; setObj
        // stores the edited copy that with returns.
        val store = server.server.store
        val institution = store.obj("institution")!!
        store.setObj("institution", institution.with(
            "contactEmail" to JsonPrimitive("help@riverbend.example,loans@riverbend.example"),
            "institutionLinks" to JsonArray(institution["institutionLinks"]!!.jsonArray + buildJsonObject {
                put("id", "link-m2m"); put("linkType", "PowerM2MTransfers"); put("title", "Pay a member"); put("description", "")
            }),
        ))
        // Adds or replaces, keyed on "name", the link record that carries the URL the transfer
        // shortcut opens; its id matches the "link-m2m" link added to the institution above.
        store.upsert("institutionLinks", "name", buildJsonObject {
            put("id", buildJsonObject { put("id", "link-m2m") }); put("name", "Pay a member"); put("type", "POWER_MEMBER_TO_MEMBER_TRANSFERS")
            put("url", "https://links.example.com/member-transfer")
        })
        val session = SignedInApp.signIn(server.server)
        // The primary institution is fetched over the sync API and written into the session's
        // store, so the dashboard reads the edited contact email and links from there.
        val primary = runBlocking {
            server.retrofit(SyncApi).create(SyncApi::class.java).getPrimaryInstitution(server.welnemexId, "inst-1", null).await()
                .body(PrimaryInstitutionResult::class.java).institution
        }
        runBlocking { session.institutionLocalDataSource.updatePrimaryInstitution(primary) }

        // The host starts the graph at the dashboard destination; the dashboard fragment is then
        // the host's primary navigation fragment, which the cast relies on.
        val app = AppGraphHost(session, DashboardDestinations.Dashboard.id)
        val dashboard = app.host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        val viewModel = ViewModelProvider(dashboard)[DashboardViewModel::class.java]
        // The institution and the account section come from the session's stores on other threads.
        AppScreens.await(10_000) { viewModel.viewState.value.contactEmail != null && app.texts().containsAll(listOf("Message", "Pay a member")) }
        // The view state keeps the contact email exactly as the server sent it, as one
        // comma-separated string.
        assertEquals("help@riverbend.example,loans@riverbend.example", viewModel.viewState.value.contactEmail)

        // Lets pending main-thread work finish, so the click reaches a fully bound view.
        app.idle()
        app.click("Message")
        // The "Message" tap starts a chooser whose EXTRA_INTENT holds the email intent. That
        // intent uses ACTION_SENDTO and gets the comma-separated string split into its two
        // addresses in EXTRA_EMAIL.
        val chooser = shadowOf(app.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(listOf("help@riverbend.example", "loans@riverbend.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        app.click("Pay a member")
        // The transfer link starts no activity; it posts a title and URL pair to the view model.
        // Only the URL's prefix is checked: the server's link address, then the user id, then a
        // token whose value is not compared.
        val (title, url) = viewModel.navigateToJavascriptBridgeWebview.value!!
        assertEquals("Pay a member", title)
        assertTrue(url, url.startsWith("https://links.example.com/member-transfer?user=${server.welnemexId}&token="))
    }

    companion object {
        /**
         * Set in start before any test runs and stopped once after all of them, so tests in this
         * class share one server and its edited store.
         */
        private lateinit var server: SignedInStubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInStubServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            server.stop()
        }
    }
}
