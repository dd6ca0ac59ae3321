/*
 * Opens the phone alert-details destination for alert-502 and waits for its title and body. It
 * then deletes the alert through the fragment's view model, confirms the dialog the fragment
 * shows, and checks the alert store. Opening, looper idling and text lookup come from
 * MessageScreens.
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
 * Alert details as the part's fragment factory and navigation graph build them. Waits here: the
 * confirmation dialog's Material buttons need the lStar colour attribute, which the resource table
 * built with aapt (framework API 29) lacks (NoSuchFieldError ColorStateListItem_android_lStar).
 */
@Config(qualifiers = "w1000dp-h2400dp")
@RunWith(RobolectricTestRunner::class)
class AlertDetailsScreenTest : MessageScreens() {
    @Test
    fun alertDetailsShowsTheAlertWithItsLinkAndDeletesItOnceConfirmed() = runBlocking {
        // isTablet false and id(false) pick the single-pane graph and destination; Args carries
        // the alert id into the start destination's bundle.
        val host = open(isTablet = false, start = MessageDestinations.AlertDetails.id(false), args = MessageDestinations.AlertDetails.Args("alert-502"))

        // waitFor returns everything visible even after its timeout, so the contains check below
        // is what fails if the link label never appears.
        val shown = host.waitFor("Deposit received", "A deposit of $1,250.00 posted to Everyday Checking.")
        assertTrue(shown.toString(), shown.contains("View details"))

        // The !! fails the test if no AlertDetailsFragment is in the host's fragment tree.
        val fragment = host.shown<AlertDetailsFragment>()!!
        fragment.viewModel.onDeleteClicked()
        // Idling lets the main looper run the work that adds the confirmation dialog.
        idle()
        // The dialog is a child fragment tagged DIALOG.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("DIALOG") != null)
        // Calls the fragment's dialog callback directly with the positive button instead of
        // tapping the dialog's button.
        fragment.onDialogClicked(DialogButton.POSITIVE, "DIALOG")
        idle()
        // After confirming, the alert can no longer be observed, yet one record with pending
        // status DELETE remains in the store.
        assertNull(center.alerts.observeAlert(AlertId("alert-502")).first())
        assertEquals(listOf(AlertSyncStatus.DELETE), center.alerts.observeAlertsWithPendingStatus().first().map { it.syncStatus })
    }
}
