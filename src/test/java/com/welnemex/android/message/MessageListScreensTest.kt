/*
 * Tests the phone message-center list and message details over data synced from the server. The
 * list test checks the newest-first order of the mixed titles, narrows the list with the
 * three-entry filter spinner and clicks a message through to its details. The details test checks
 * the title, the date, the HTML body loaded into the WebView, and that the stored message is
 * marked read at the center's clock time.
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
import com.welnemex.android.message.view.WelnemexMobileConversationsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The message center list with its filter, and a message's details, as the part's fragment factory
 * and navigation graph build them over the messages and alerts synced from the stand-in server.
 */
@Config(qualifiers = "w1000dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class MessageListScreensTest : MessageScreens() {
    @Test
    fun theListShowsMessagesAndAlertsNewestFirstAndTheFilterNarrowsIt() {
        // No args are needed for the list's start destination.
        val host = open(isTablet = false, start = MessageDestinations.MessageList.id(false))

        // The screen shows other text besides these titles, so the result is filtered below.
        val all = host.waitFor("New online banking features", "Holiday hours", "Low balance", "Deposit received")
        val titles = listOf("New online banking features", "Low balance", "Deposit received", "Holiday hours")
        // filter keeps screen order, so this checks the newest-first order with messages and
        // alerts interleaved.
        assertEquals(titles, all.filter { it in titles })

        // Conversations are off for this institution: All, Alerts, Messages.
        val spinner = host.requireView().findViewById<Spinner>(R.id.filterSpinner)
        // MessageCenter is built with conversationsEnabled false, so no conversations entry
        // appears.
        assertEquals(3, spinner.adapter.count)
        // Index 1 is Alerts, which leaves only the two alert titles below in their same relative
        // order.
        spinner.setSelection(1)
        val alertsOnly = host.waitFor("Low balance")
        assertEquals(listOf("Low balance", "Deposit received"), alertsOnly.filter { it in titles })

        // Index 2 is Messages, so Holiday hours shows again and can be clicked.
        spinner.setSelection(2)
        host.waitFor("Holiday hours")
        host.click("Holiday hours")
        // A click on a message in the phone graph lands on the single-pane details destination.
        assertEquals(MessageDestinations.MessageDetails.id(false), host.navController.currentDestination?.id)
    }

    @Test
    fun messageDetailsShowsTheHtmlBodyAndMarksTheMessageRead() = runBlocking {
        // Args with msg-301 become the start destination's bundle.
        val host = open(isTablet = false, start = MessageDestinations.MessageDetails.id(false), args = MessageDestinations.MessageDetails.Args("msg-301"))

        // Matching is by substring, so "2024" finds the date line.
        val shown = host.waitFor("New online banking features", "2024")
        assertTrue(shown.toString(), shown.any { it.startsWith("May 21, 2024") })
        // Robolectric's WebView shadow records the base URL and data of the last
        // loadDataWithBaseURL call.
        val body = shadowOf(host.requireView().findViewById<WebView>(R.id.message_body)).lastLoadDataWithBaseURL
        // The base URL is the server URL that MessageCenter gave the fragment factory.
        assertEquals(center.server.baseUrl, body.baseUrl)
        assertTrue(body.data.contains("<b>faster</b>"))

        // The !! fails the test if the message is no longer stored.
        val stored = center.messages.observeMessage(MessageId("msg-301")).first()!!
        assertTrue(stored.read)
        assertEquals(MessageSyncStatus.READ, stored.syncStatus)
        // The clock returns now for every call, so the read time equals it exactly.
        assertEquals(center.now, stored.originallyReadAt)
    }
}
