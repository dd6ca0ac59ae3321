/*
 * Builds the transactions card's view state from transactions synced from the transaction server,
 * feeds it to a DashboardController whose adapter backs a RecyclerView in a themed activity, then
 * taps views and checks which callbacks fired. The TransactionDao is a dynamic proxy. It answers
 * the dashboard's limited, newest-first query from the transaction server's stored rows and passes
 * every other call on to that server's own DAO, so the sync writes through it and the card reads
 * the result. Of the controller's many callbacks, only the transaction-open and card-menu ones do
 * anything: they record into two lists that the assertions read.
 */
package com.welnemex.android.dashboard

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.DashboardController
import com.welnemex.android.dashboard.usecase.ObserveTransactionCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.dashboard.view.calculateDashboardDisplayConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.transaction.TransactionStubServer
import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.persistence.TransactionDao
import io.reactivex.Flowable
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B1: the home screen's card list, as the dashboard fragment's controller builds it from the card
 * view states: the transactions card shows the synced transactions, a tap on one opens it and the
 * card's menu button opens that card's menu.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardHomeScreenTest {
    private val dashboard = DashboardStub()
    private val transactions = TransactionStubServer()
    /**
     * The theme is set before setup(), so the activity's views inflate with the app's theme
     * attributes.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_Grip) }.setup().get()

    /** The transaction rows, with the dashboard's query over them: newest first, at most [limit]. */
    private val dao = Proxy.newProxyInstance(TransactionDao::class.java.classLoader, arrayOf(TransactionDao::class.java)) { _, method, args ->
        if (method.name == "observeAllActiveAccountsTransactionsByDateWithLimit") {
            // args[0] is the query's limit. For example, with five stored rows and a limit of 3,
            // the proxy emits a single list of the three with the latest dates.
            Flowable.just(transactions.stored.values.sortedByDescending { it.date }.take(args[0] as Int))
        } else {
            // A method with no parameters gets a null args array, hence orEmpty before spreading
            // it into invoke.
            method.invoke(transactions.transactionDao, *args.orEmpty())
        }
    } as TransactionDao

    /**
     * opened gets "accountId/transactionId" for each transaction tap; menus gets the card view
     * state of each card whose menu button was tapped.
     */
    private val opened = mutableListOf<String>()
    private val menus = mutableListOf<DashboardCardViewState>()

    @After
    fun tearDown() {
        dashboard.stop()
        transactions.stop()
    }

    /**
     * The callbacks are passed by position, so adding or removing a parameter in the controller's
     * constructor shifts which lambda receives transaction taps and menu taps. The last one
     * returns false to the controller.
     */
    private fun controller() = DashboardController(
        activity, calculateDashboardDisplayConfiguration(activity),
        {}, {}, {}, {}, {},
        { transactionId, accountId -> opened += "${accountId.id}/${transactionId.id}" },
        {}, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
        { menus += it },
        {}, {}, {}, {}, { _, _, _ -> }, {}, { _, _ -> }, { _, _ -> }, {}, {}, { _, _ -> }, { false },
    )

    /**
     * Robolectric queues main-looper tasks until the looper is idled, so adapter updates and
     * bindings only take effect after this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTransactionsCardShowsTheSyncedTransactionsAndOpensThem() = runBlocking {
        // The sync writes through the proxy into the transaction server's DAO. The proxied query
        // then reads transactions.stored, so the test relies on that DAO keeping its rows there.
        SyncAccountsTransactionsUseCase(transactions.requireCurrentUser, dao, transactions.service, TransactionSyncModel())
            .run(CHECKING)
        val config = UserDashboardCardConfiguration(
            DashboardCard.DashboardStandardCard(
                DashboardCardId("card-transactions"), DashboardCardType.TRANSACTIONS, "Transactions", "Recent activity",
                DashboardCardSize.LARGE, setOf(DashboardCardSize.SMALL, DashboardCardSize.LARGE),
            ),
            DashboardCardSize.LARGE,
        )
        // blockingFirst takes the first emitted state, built from the stub's accounts and the
        // proxied query.
        val state = ObserveTransactionCardViewStateUseCase(dashboard.accountServer.accounts, dao, TestSchedulers)
            .buildFlowable(config).blockingFirst()

        val controller = controller()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = controller.adapter
        }
        activity.setContentView(list)
        // Giving the controller one view state yields one card at adapter position 0; idling lets
        // it bind.
        controller.dashboardCardViewStates = listOf(state)
        idle()

        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Transactions", card.findViewById<TextView>(R.id.dashboard_card_title).text.toString())
        val rows = card.findViewById<RecyclerView>(R.id.dashboard_card_list)
        // The nested row list is measured and laid out by hand at a fixed size so it creates view
        // holders; otherwise findViewHolderForAdapterPosition(0) could return null.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 2000)
        idle()
        val first = state.transactions.first()
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's name is the transaction's displayName, or else its merchant, or else its
        // filteredMemo, and the expected value is worked out the same way.
        assertEquals(first.transaction.displayName ?: first.transaction.merchant ?: first.transaction.filteredMemo,
            row.findViewById<TextView>(R.id.dashboard_transaction_name).text.toString())

        // The row is tapped before the card's menu button; each tap should add exactly one entry
        // to its own list, and the card's view state should reach the menu callback unchanged.
        row.performClick()
        card.findViewById<android.view.View>(R.id.dashboard_card_menu_button).performClick()

        assertEquals(listOf("${first.transaction.accountId.id}/${first.transaction.id.id}"), opened)
        assertEquals(listOf<DashboardCardViewState>(state), menus)
    }
}
