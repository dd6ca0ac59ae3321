/*
 * Checks the message center over a StubServer reset before each test, reached through the nav
 * controller at AppDestinations.toMessages. The first test builds a synced session without the
 * sign-in screens and expects every stored message and alert title of the store's first user in
 * the list. The second signs in through the screens, selects two messages and deletes them. It
 * checks that the dialog names the count and that both are removed from the server and the list.
 */
package com.welnemex.grip.message

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.message.R
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The message center as the app opens it from its root graph: the bank's messages and the alert
 * inbox, both brought in by the session's sync, listed together; messages chosen there deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class MessageCenterAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = SignInFlow.freshServer()
    }

    @After
    fun end() = SignInFlow.endBackgroundWork()

    /**
     * The welnemexId of the store's first user, used to pick that user's stored messages and
     * alerts.
     */
    private val owner get() = server.store.users.first().welnemexId

    @Test
    fun theMessageCenterListsTheSyncedMessagesAndAlerts() {
        // The app is built by AppScreens.syncedSession and open, not through SignInFlow.
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        app.nav.navigate(AppDestinations.toMessages)
        // Titles are read from the store rather than written out, and their count is then pinned
        // at four.
        val titles = (server.store.ownedBy("messages", owner) + server.store.ownedBy("alerts", owner)).map { it.text("title") }
        await { app.screen is MessageListFragment && app.texts.containsAll(titles) }
        assertEquals(4, titles.size)
    }

    @Test
    fun deletingTwoMessagesAsksForBothAndDeletesThemAtTheServer() {
        val app = SignInFlow(server).signInToMain()
        app.nav.navigate(AppDestinations.toMessages)
        val titles = server.store.ownedBy("messages", owner).map { it.text("title") }
        await { app.screen is MessageListFragment && app.texts.containsAll(titles) }
        val list = app.screen!!.requireView()
        // Climbs from the title's view to the list row, the ancestor whose parent is the
        // RecyclerView.
        val row = { title: String -> generateSequence(AppScreens.find(list, title)) { it.parent as? View }.first { it.parent is RecyclerView } }
        // The long click starts a selection with the first message, and the plain click adds the
        // second.
        row(titles[0]).performLongClick()
        row(titles[1]).performClick()
        // The delete action is awaited on the activity's views, not the list's.
        await { app.activity.findViewById<View>(R.id.delete_message) != null }
        app.activity.findViewById<View>(R.id.delete_message).performClick()

        val dialog = { app.screen!!.childFragmentManager.findFragmentByTag("DIALOG") as? DialogFragment }
        await { dialog()?.dialog?.isShowing == true }
        val window = dialog()!!.dialog!!.window!!.decorView
        // The dialog's first two texts must name the count, 2.
        assertEquals(listOf("Delete 2 messages?", "These messages will be deleted."), AppScreens.texts(window).take(2))
        click(window, "Delete")
        // Both messages must be gone from the owner's stored messages and from the screen.
        await { server.store.ownedBy("messages", owner).isEmpty() && titles.none { it in app.texts } }
    }
}
