/*
 * Shows the transactions card's menu sheet inside a real fragment activity and clicks its views to
 * check what it hands back. Dashboard is the host fragment and implements the menu callbacks by
 * appending a short text for each call, so a test can compare the calls in order. show adds the
 * sheet to Dashboard's child fragment manager and idles the main looper so the sheet's view
 * exists, then returns that view. all and withText search that view tree by text.
 */
package com.welnemex.android.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.dashboard.view.DashboardCardMenuCallbacks
import com.welnemex.android.dashboard.view.DashboardCardMenuDialogFragment
import com.welnemex.android.dashboard.view.TransactionCardMenuDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B3: a card's menu sheet offers its sizes and hands the chosen one to the dashboard; with the
 * default configuration it offers neither sizes nor organizing.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardCardMenuTest {

    /** The dashboard's side of the menu: records what the sheet asks for. */
    class Dashboard : Fragment(), DashboardCardMenuCallbacks {
        /**
         * Public so the tests can read it; for example, a size pick followed by a search leaves
         * two entries in that order.
         */
        val calls = mutableListOf<String>()
        /**
         * Starts false, so the sheet is told that no configuration update is in progress.
         */
        private val updating = NonNullMutableLiveData(false)
        private val dismiss = SingleLiveEvent<Unit>()
        private val error = SingleLiveEvent<DashboardConfiguration>()

        override fun onCardSizeSelected(id: DashboardCardId, size: DashboardCardSize) { calls += "size ${id.id} $size" }
        override fun organizeDashboard() { calls += "organize" }
        override fun organizeAccounts() { calls += "organize accounts" }
        override fun connectAnAccount() { calls += "connect" }
        override fun startMessage() { calls += "message" }
        override fun openAnAccount() { calls += "open" }
        override fun showTransactionSearch() { calls += "search" }
        override fun showTravelNotices() { calls += "travel" }
        override fun onAccountModeSelected(mode: DashboardAccountMode) { calls += "mode $mode" }
        override fun newAddInstitutionFlow() { calls += "add institution" }
        /**
         * The same event objects are returned on every call; nothing in these tests fires them.
         */
        override fun dismiss() = dismiss
        override fun isUpdatingConfiguration() = updating
        override fun onRetryUpdateConfiguration(updatedDashboardConfiguration: DashboardConfiguration) { calls += "retry" }
        override fun showUpdateError() = error
        /**
         * A plain empty View is enough, since the fragment only has to be attached to host the
         * sheet.
         */
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?) =
            View(inflater.context)
    }

    /**
     * The theme is set before setup, so views inflated in this activity use Theme_Grip's
     * attributes.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_Grip) }.setup().get()
    /**
     * commitNow attaches the fragment synchronously, so its child fragment manager can host the
     * sheet when show runs.
     */
    private val dashboard = Dashboard().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * A SMALL transactions card that allows SMALL and LARGE, so the sheet has a larger size to
     * offer.
     */
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-transactions"), DashboardCardType.TRANSACTIONS, "Transactions", "Recent activity",
            DashboardCardSize.SMALL, setOf(DashboardCardSize.SMALL, DashboardCardSize.LARGE),
        ),
        DashboardCardSize.SMALL,
    )

    private fun show(isDefaultConfig: Boolean): View {
        // isDefaultConfig decides whether size and organizing choices appear.
        val sheet: DashboardCardMenuDialogFragment = TransactionCardMenuDialogFragment().withCardConfig(config, isDefaultConfig)
        sheet.show(dashboard.childFragmentManager, "menu")
        // show only queues the fragment transaction; idling the main looper runs it, so
        // requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle()
        return sheet.requireView()
    }

    /**
     * Depth-first list of this view and all its descendants, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    /**
     * RadioButton is a TextView subclass, so this also finds size options. first throws if no view
     * has exactly this text, which fails the test.
     */
    private fun View.withText(text: String) = all().first { it is TextView && it.text.toString() == text }

    @Test
    fun picksALargerSizeAndSearchesFromTheTransactionsMenu() {
        // The Large option is clicked directly; the search label is clicked through its parent
        // view.
        val menu = show(isDefaultConfig = false)

        (menu.withText("Large") as RadioButton).performClick()
        (menu.withText("Search transactions").parent as View).performClick()

        // Expected in click order: the size callback with the card id and size, then search.
        assertEquals(listOf("size card-transactions LARGE", "search"), dashboard.calls)
    }

    @Test
    fun theDefaultConfigurationOffersNoSizesAndNoOrganizing() {
        val menu = show(isDefaultConfig = true)

        // Only views currently shown count, so options that are inflated but hidden do not appear
        // in the list.
        val shown = menu.all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        // The failure message is the list of shown texts, so a failing run prints what the sheet
        // displayed.
        assertTrue(shown.toString(), "Large" !in shown && "Organize dashboard" !in shown && "Search transactions" in shown)
    }
}
