/*
 * Builds the dashboard's recycler list from view state: an optional account row and an optional
 * quick-actions row come first, then one model per dashboard card. Each card model is wired to the
 * click callbacks passed to the constructor. createModels reads the current values of the
 * RebuildProperty-backed fields every time it runs, and each card model gets the sync status for
 * its card type. Models get stable ids: fixed strings for the account, quick-action and spacer
 * rows, and the card's config id for each card. Plugin cards report saved view state through a
 * callback. The controller keeps one entry per plugin card id, hands it back when models are
 * rebuilt, and carries the list through the instance-state bundle.
 */
package com.welnemex.android.dashboard.presentation

import android.content.Context
import android.os.Bundle
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.SingleViewEpoxyModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.account.AccountQuickAction
import com.welnemex.android.dashboard.presentation.account.AccountQuickActionsGroupRecyclerModel
import com.welnemex.android.dashboard.presentation.account.DashboardAccountPlaceholderRecyclerModel
import com.welnemex.android.dashboard.presentation.account.toModel
import com.welnemex.android.dashboard.presentation.ad.AdDashboardCardModel
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementDashboardCardModel
import com.welnemex.android.dashboard.presentation.deposit.DepositDashboardCardModel
import com.welnemex.android.dashboard.presentation.message.MessagesDashboardCardModel
import com.welnemex.android.dashboard.presentation.payment.PaymentsDashboardCardModel
import com.welnemex.android.dashboard.presentation.pluginframework.PluginFrameworkDashboardCardModel
import com.welnemex.android.dashboard.presentation.support.SupportDashboardCardModel
import com.welnemex.android.dashboard.presentation.transaction.TransactionDashboardCardModel
import com.welnemex.android.dashboard.presentation.transfer.AggregationTransferDashboardCardModel
import com.welnemex.android.dashboard.presentation.transfer.TransferDashboardCardModel
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration
import com.welnemex.android.dashboard.view.InlinedAccountRow
import com.welnemex.android.dashboard.view.InlinedAccountRow_AccountTotal
import com.welnemex.android.dashboard.view.InlinedAccountRow_DisplayAccount
import com.welnemex.android.dashboard.view.InlinedAccountRow_EmptyView
import com.welnemex.android.dashboard.view.InlinedAccountRow_None
import com.welnemex.android.dashboard.view.asInlinedAccountRow
import com.welnemex.android.dashboard.view.None
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.model.SyncStatuses
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.ArrayList

/**
 * The constructor only stores callbacks and configuration and never invokes them itself. Each one
 * is handed to the card models built in toModel. menuClickListener is shared by every card type
 * except Loading, Support and Ad, and startMessageClickListener is used by both the Messages and
 * Support cards.
 */
class DashboardController(
    val context: Context,
    val dashboardDisplayConfiguration: DashboardDisplayConfiguration,
    val locationsClickListener: () -> Unit,
    val callClickListener: (String) -> Unit,
    val startMessageClickListener: () -> Unit,
    val emailClickListener: (String) -> Unit,
    val infoClickListener: () -> Unit,
    val transactionClickListener: (TransactionId, AccountId) -> Unit,
    val showMoreTransactionsClickListener: () -> Unit,
    val searchTransactionsClickListener: () -> Unit,
    val paymentCardClickListener: (AccountId, CardId) -> Unit,
    val travelNoticesClickListener: () -> Unit,
    val makeDepositClickListener: () -> Unit,
    val depositClickListener: (DepositId) -> Unit,
    val depositShowMoreClickListener: () -> Unit,
    val morePaymentsClickListener: () -> Unit,
    val paymentClickListener: (PaymentId) -> Unit,
    val makeAPaymentClickListener: () -> Unit,
    val aggregationMakeTransferClickListener: () -> Unit,
    val makeTransferClickListener: () -> Unit,
    val transferClickListener: (TransferId) -> Unit,
    val transferShowMoreClickListener: () -> Unit,
    val messageClickListener: (MessageId) -> Unit,
    val alertClickListener: (AlertId) -> Unit,
    val conversationClickListener: (ConversationId) -> Unit,
    val showMoreMessagesClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
    val quickActionClickListener: (AccountQuickAction) -> Unit,
    val accountClickListener: (AccountId) -> Unit,
    val addAccountClickListener: () -> Unit,
    val accountTotalsClickListener: (DisplayAccountType?) -> Unit,
    val togglePaymentCardClickListener: (CardId, CardType, Boolean) -> Unit,
    val pluginSyncListener: () -> Unit,
    val pluginFrameworkPrimaryActionClickListener: (String, String) -> Unit,
    val pluginInternalLinkClickListener: (String, String) -> Unit,
    val pluginDeepLinkNavigationListener: (DeepLink) -> Unit,
    val retryPluginCardUrlClickListener: () -> Unit,
    val adClickListener: (String, String?) -> Unit,
    val darkModeDetector: () -> Boolean,
) : RecyclerController() {

    // The order of this list is the on-screen order of the cards after the account rows. Each
    // entry becomes exactly one model, whose id is taken from its card config.
    var dashboardCardViewStates: List<DashboardCardViewState> by RebuildProperty(emptyList())

    /*
     * Column layout
     */

    var shiftLastCardToRightColumn: Boolean by RebuildProperty(false)

    /*
     * Account row
     */

    var inlinedAccountRow: InlinedAccountRow by RebuildProperty(None.asInlinedAccountRow())
    // Both null and an empty list produce no quick-actions row: null is skipped by the safe call
    // in accountItems, and an empty list is dropped by takeIf.
    var quickActions: List<AccountQuickAction>? by RebuildProperty(null)

    // Also selects the placeholder text, either plus_add_an_account or no_accounts.
    var addConnectionEnabled: Boolean by RebuildProperty(false) // when false, the empty account row offers no add action

    // Defaults every status to UPDATED. Card models read only their own field: cards, messages,
    // payments, deposits, transactions and transfers. Both transfer card types share
    // transfersSyncStatus.
    var syncStatuses: SyncStatuses by RebuildProperty(
        SyncStatuses(
            SyncStatus.UPDATED,
            SyncStatus.UPDATED,
            SyncStatus.UPDATED,
            SyncStatus.UPDATED,
            SyncStatus.UPDATED,
            SyncStatus.UPDATED,
            SyncStatus.UPDATED
        )
    )
    // Read only by the card-management branch of toModel, where it is passed to that card's model
    // as-is.
    var invalidateCardManagementTimestamp: Long by RebuildProperty(0L)

    /*
     * Plugin Framework Card Saved State
     */

    private val persistedPluginViewSavedState: MutableList<PluginViewSavedState> = ArrayList()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MutableList is copied into an ArrayList because putParcelableArrayList takes an
        // ArrayList. The saved copy does not change if the list is modified later.
        outState.putParcelableArrayList(
            KEY_PLUGIN_SAVED_STATE,
            ArrayList(persistedPluginViewSavedState)
        )
    }

    override fun onRestoreInstanceState(inState: Bundle?) {
        super.onRestoreInstanceState(inState)
        // A null bundle leaves the current entries untouched.
        inState?.let {
            // Clearing first makes a restore replace the existing entries rather than append
            // duplicates. A missing key restores an empty list.
            persistedPluginViewSavedState.clear()
            persistedPluginViewSavedState.addAll(
                it.getParcelableArrayList<PluginViewSavedState>(
                    KEY_PLUGIN_SAVED_STATE
                )?.toList() ?: emptyList()
            )
        }
    }

    // Invoked from the plugin card callback built in toModel.
    private fun onPluginStateSaved(state: PluginViewSavedState) {
        // Removing before adding keeps at most one entry per pluginCardId, and the newest entry
        // ends up last.
        persistedPluginViewSavedState.removeIf { it.pluginCardId == state.pluginCardId }
        persistedPluginViewSavedState.add(state)
    }

    /*
     * RecyclerView models
     */
    override fun createModels(): List<RecyclerModel<*>> {
        val cardModels = dashboardCardViewStates.map { it.toModel() }
        // Account rows always come before the cards, and the spacer logic sees only the card
        // models. For example, one account row plus three cards yields four items plus a spacer.
        return accountItems() + cardModels.addSpacerBeforeLastElement()
    }

    private fun accountItems(): List<RecyclerModel<*>> {
        // listOfNotNull drops a None row and a missing or empty quick-actions row, so this returns
        // zero, one or two models.
        return listOfNotNull(
            when (val inlinedAccountRow = inlinedAccountRow) {
                is InlinedAccountRow_None -> null
                is InlinedAccountRow_DisplayAccount -> inlinedAccountRow.value.toModel(
                    accountClickListener
                )
                    .id(ACCOUNT_ROW)
                is InlinedAccountRow_AccountTotal -> inlinedAccountRow.value.toModel(accountTotalsClickListener)
                    .id(ACCOUNT_ROW)
                is InlinedAccountRow_EmptyView -> inlinedAccountRow.value.let {
                    // The row's value is not read here, so the placeholder depends only on
                    // addConnectionEnabled.
                    val text =
                        if (addConnectionEnabled) {
                            R.string.plus_add_an_account
                        } else {
                            R.string.no_accounts
                        }
                    val onClick =
                        if (addConnectionEnabled) {
                            addAccountClickListener
                        } else {
                            // With a null click action the placeholder shows no_accounts and
                            // offers nothing to tap.
                            null
                        }
                    // All three account-row variants share the ACCOUNT_ROW id, so switching
                    // between them keeps the same item id.
                    DashboardAccountPlaceholderRecyclerModel(
                        text,
                        onClick
                    )
                }.id(ACCOUNT_ROW)
            },
            quickActions?.let { quickActions ->
                AccountQuickActionsGroupRecyclerModel(
                    dashboardDisplayConfiguration,
                    quickActions,
                    quickActionClickListener
                ).id(QUICK_ACTIONS)
                    .takeIf { quickActions.isNotEmpty() }
            }
        )
    }

    private fun List<RecyclerModel<*>>.addSpacerBeforeLastElement(): List<RecyclerModel<*>> {
        // An empty list, or the flag being off, returns the list unchanged, so no spacer is ever
        // added in those cases.
        return if (!shiftLastCardToRightColumn || this.isEmpty()) {
            this
        } else {
            // Example: cards [A, B, C] have size 3, which is odd, so the spacer goes in at index
            // 2, giving [A, B, Spacer, C]. With four cards the list is returned unchanged.
            if (this.size.isOdd()) {
                this.toMutableList().apply {
                    // Inside apply, this.size is the mutable copy's size, which still equals the
                    // original size before the insert.
                    add(this.size - 1, SingleViewEpoxyModel(R.layout.row_spacer).id(SPACER))
                }
            } else {
                this
            }
        }
    }

    // Uses a non-zero remainder, so negative odd values such as -3 (remainder -1) also count as
    // odd.
    private fun Int.isOdd() = this % 2 != 0

    private fun DashboardCardViewState.toModel(): RecyclerModel<out RecyclerHolder> {
        // The when is used as an expression with no else branch, so any new DashboardCardViewState
        // subtype needs its own branch here before this compiles.
        return when (this) {
            is DashboardCardViewState.Loading -> LoadingCardModel(this)
            is DashboardCardViewState.CardManagement -> CardManagementDashboardCardModel(
                syncStatuses.cardsSyncStatus,
                this,
                invalidateCardManagementTimestamp,
                paymentCardClickListener,
                travelNoticesClickListener,
                menuClickListener,
                togglePaymentCardClickListener
            )
            is DashboardCardViewState.Messages -> MessagesDashboardCardModel(
                syncStatuses.messagesSyncStatus,
                this,
                messageClickListener,
                alertClickListener,
                conversationClickListener,
                showMoreMessagesClickListener,
                startMessageClickListener,
                menuClickListener
            )
            is DashboardCardViewState.Payments -> PaymentsDashboardCardModel(
                syncStatuses.paymentsSyncStatus,
                this,
                morePaymentsClickListener,
                menuClickListener,
                paymentClickListener,
                makeAPaymentClickListener
            )
            is DashboardCardViewState.PluginFramework -> PluginFrameworkDashboardCardModel(
                this,
                pluginFrameworkPrimaryActionClickListener,
                retryPluginCardUrlClickListener,
                menuClickListener,
                pluginSyncListener,
                pluginInternalLinkClickListener,
                pluginDeepLinkNavigationListener,
                darkModeDetector,
                persistedPluginViewSavedState.firstOrNull { it.pluginCardId == this.config.card.id.id },
                { url, bundle ->
                    onPluginStateSaved(PluginViewSavedState(this.config.card.id.id, url, bundle))
                }
            )
            is DashboardCardViewState.RemoteDeposits -> DepositDashboardCardModel(
                context,
                syncStatuses.depositsSyncStatus,
                this,
                makeDepositClickListener,
                depositClickListener,
                depositShowMoreClickListener,
                menuClickListener
            )
            is DashboardCardViewState.Support -> SupportDashboardCardModel(
                this,
                locationsClickListener,
                callClickListener,
                startMessageClickListener,
                emailClickListener,
                infoClickListener
            )
            is DashboardCardViewState.Transactions -> TransactionDashboardCardModel(
                syncStatuses.transactionsSyncStatus,
                this,
                transactionClickListener,
                showMoreTransactionsClickListener,
                searchTransactionsClickListener,
                menuClickListener
            )
            is DashboardCardViewState.Transfers -> TransferDashboardCardModel(
                syncStatuses.transfersSyncStatus,
                this,
                makeTransferClickListener,
                transferClickListener,
                transferShowMoreClickListener,
                menuClickListener
            )
            is DashboardCardViewState.AggregationTransfers -> AggregationTransferDashboardCardModel(
                syncStatuses.transfersSyncStatus,
                this,
                aggregationMakeTransferClickListener,
                menuClickListener
            )
            is DashboardCardViewState.Ad -> AdDashboardCardModel(
                this,
                adClickListener,
                darkModeDetector
            )
        }.id(this.config.card.id.id)
    }

    // Fixed ids for the non-card rows and the bundle key for plugin saved state. Card rows take
    // their ids from their configs instead.
    companion object {
        private const val ACCOUNT_ROW = "Account"
        private const val QUICK_ACTIONS = "Quick Actions"
        private const val SPACER = "Spacer"

        /**
         * Used both to write and to read the plugin state list, so renaming it drops state saved
         * under the old key.
         */
        private const val KEY_PLUGIN_SAVED_STATE = "Plugin Saved State"
    }
}
