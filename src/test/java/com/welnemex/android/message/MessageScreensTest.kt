/*
 * Robolectric tests of the message screens at a tablet-sized width. Each test opens the message
 * list as the start destination with the tablet flag set. It then waits for text or fragments to
 * appear and checks which fragments are shown and where navigation lands. The open, center and
 * host helpers come from MessageScreens. The second test replaces center with one that has
 * conversations enabled before calling open, so the host it opens is built against the new center.
 */
package com.welnemex.android.message

import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.navigation.messageNavigation
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageDetailsFragment
import com.welnemex.android.message.view.MessageDualPaneFragment
import com.welnemex.android.message.view.StartAConversationFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tablet dual pane and the start-a-conversation pane, as the part's fragment
 * factory and navigation graph build them.
 */
@Config(qualifiers = "w1000dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class MessageScreensTest : MessageScreens() {
    @Test
    fun onATabletTheListAndTheSelectedItemShareTheScreen() {
        val host = open(isTablet = true, start = MessageDestinations.MessageList.id(true))

        // Without conversations the first item fills the details side.
        val first = host.waitFor("New online banking features", "Pay bills and move money faster.", "May 21, 2024")
        // waitFor returns the texts it saw. The title must appear twice because the list row and
        // the details side both show the first item.
        assertTrue(first.toString(), first.count { it == "New online banking features" } == 2)
        assertTrue(host.shown<MessageDualPaneFragment>() != null)

        // Tapping an alert row keeps the dual-pane destination. It swaps the details side to
        // AlertDetailsFragment, so no MessageDetailsFragment remains shown.
        host.click("Low balance")
        assertTrue(host.waitForFragment<AlertDetailsFragment>() != null)
        assertEquals(MessageDestinations.MessageDualPane.id, host.navController.currentDestination?.id)
        assertNull(host.shown<MessageDetailsFragment>())
    }

    @Test
    fun withConversationsOnTheTabletShowsTheStartAConversationPane() {
        // The previous center is closed before the field is reassigned, and the reassignment has
        // to come before open, which reads it.
        center.close()
        center = MessageCenter(conversationsEnabled = true)
        val host = open(isTablet = true, start = MessageDestinations.MessageList.id(true))

        // With conversations enabled, the tablet start shows StartAConversationFragment instead of
        // filling the details side with the first item.
        assertTrue(host.waitForFragment<StartAConversationFragment>() != null)
        host.waitFor("Start a conversation")
        // With conversations on, the filter also offers them.
        assertEquals(4, host.requireView().findViewById<Spinner>(R.id.filterSpinner).adapter.count)
        // Its Start a conversation opens the conversation screen, which takes the app's SDK container
        // (ConversationScreenAppTest).
    }
}
