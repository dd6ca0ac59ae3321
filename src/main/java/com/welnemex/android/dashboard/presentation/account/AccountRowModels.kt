/*
 * Builds the rows of the dashboard's accounts carousel. accountModels asks accountRows for one
 * model per account or per account-type total, picked by the variant of displayAccounts, and then
 * counts the pages those rows fill. The three row models share one layout and one
 * AccountRowHolder, so each bind sets the visibility of every optional text view itself, and a
 * view hidden by one row kind is shown again by another. Taps reach the caller's lambdas with an
 * account id, an account type or no argument.
 */
package com.welnemex.android.dashboard.presentation.account

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setThemedText
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.view.DashboardDisplayConfiguration

/** The views of one account row: an account, an account type's total or a placeholder. */
class AccountRowHolder : RecyclerHolder() {
    /**
     * The whole row; each bind sets its background colour and its click handling.
     */
    lateinit var view: View
    lateinit var title: TextView
    lateinit var subText: TextView
    lateinit var balance: TextView
    lateinit var balanceLabel: TextView
    lateinit var status: TextView

    /**
     * Looks up the child views once per holder, so binds only set their contents.
     */
    override fun bindView(itemView: View) {
        view = itemView
        title = itemView.findViewById(R.id.account_row_title)
        subText = itemView.findViewById(R.id.account_row_sub_text)
        balance = itemView.findViewById(R.id.account_row_balance)
        balanceLabel = itemView.findViewById(R.id.account_row_balance_label)
        status = itemView.findViewById(R.id.account_row_status)
    }
}

/**
 * Fixes the layout and the holder type for the three row models below.
 */
abstract class AccountRowModel : RecyclerModel<AccountRowHolder>() {
    override fun getDefaultLayout(): Int = R.layout.row_dashboard_account
    override fun createNewHolder() = AccountRowHolder()
}

/** One account: name, numbers, balance and any status; a tap opens the account. */
data class DisplayAccountRecyclerModel(
    val displayAccount: DisplayAccount,
    val clickListener: (AccountId) -> Unit,
) : AccountRowModel() {
    override fun bind(holder: AccountRowHolder) = with(holder) {
        // The background is a theme attribute taken from the DisplayAccount and resolved to a
        // colour against the row's context.
        view.setBackgroundColor(view.context.getColorIntFromAttr(displayAccount.backgroundColor()))
        title.setThemedText(displayAccount.title())
        subText.setThemedText(displayAccount.subText())
        subText.isVisible = true
        balance.setThemedText(displayAccount.balance())
        balance.isVisible = true
        balanceLabel.setThemedText(displayAccount.balanceLabel())
        balanceLabel.isVisible = true
        // A null status hides the view but leaves its earlier text and background on it, unseen.
        val statusText = displayAccount.statusText()
        status.isVisible = statusText != null
        statusText?.let {
            status.setThemedText(it)
            status.setBackgroundResource(displayAccount.statusBackgroundDrawable())
        }
        // The listener gets the account's id, not the DisplayAccount itself.
        view.setOnSingleClickListener { clickListener(displayAccount.account.id) }
    }
}

/** The total of one account type; a tap opens the account list filtered to that type. */
data class AccountTotalRecyclerModel(
    val accountTotal: AccountTotal,
    val clickListener: (DisplayAccountType?) -> Unit,
) : AccountRowModel() {
    override fun bind(holder: AccountRowHolder) = with(holder) {
        val context = view.context
        view.setBackgroundColor(context.getColorIntFromAttr(R.attr.account_card_primary_background_color))
        title.setThemedText(ThemedText(accountTotal.type.titleRes(), R.attr.account_card_primary_text_color))
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 1 and 3 can get different wording, each showing its own number.
        subText.setThemedText(
            ThemedText(
                context.resources.getQuantityString(
                    R.plurals.number_of_accounts,
                    accountTotal.numberOfAccounts,
                    accountTotal.numberOfAccounts,
                ),
                R.attr.account_card_primary_text_color,
            ),
        )
        subText.isVisible = true
        balance.setThemedText(ThemedText(accountTotal.formattedBalance, R.attr.account_card_primary_accent_color))
        balance.isVisible = true
        // A total has no balance label, unlike an account row.
        balanceLabel.isVisible = false
        // The error text is set on every bind, but the view shows only when at least one account
        // of the type failed to update: a count of 0 hides it and 2 shows it.
        status.isVisible = accountTotal.numberOfAccountsFailedToUpdate > 0
        status.setText(R.string.error_updating)
        // The type goes out as a nullable value; accountRows passes only non-null types on to its
        // caller.
        view.setOnSingleClickListener { clickListener(accountTotal.type) }
    }
}

/** Shown when there are no accounts; tappable only when it offers to add one. */
data class DashboardAccountPlaceholderRecyclerModel(
    @StringRes val text: Int,
    val onClick: (() -> Unit)?,
) : AccountRowModel() {
    override fun bind(holder: AccountRowHolder) = with(holder) {
        view.setBackgroundColor(view.context.getColorIntFromAttr(R.attr.account_card_secondary_background_color))
        title.setThemedText(ThemedText(text, R.attr.account_card_secondary_text_color))
        subText.isVisible = false
        balance.isVisible = false
        balanceLabel.isVisible = false
        status.isVisible = false
        // Without a listener the old click handler is removed and the row is made unclickable, so
        // a reused view stops reacting to taps.
        val listener = onClick
        if (listener != null) view.setOnSingleClickListener { listener() } else view.setOnClickListener(null)
        view.isClickable = listener != null
    }
}

fun DisplayAccount.toModel(clickListener: (AccountId) -> Unit): RecyclerModel<AccountRowHolder> =
    DisplayAccountRecyclerModel(this, clickListener)

fun AccountTotal.toModel(clickListener: (DisplayAccountType?) -> Unit): RecyclerModel<AccountRowHolder> =
    AccountTotalRecyclerModel(this, clickListener)

/**
 * The when is exhaustive, so a new DisplayAccountType value will not compile until it gets a title
 * here.
 */
@StringRes
private fun DisplayAccountType.titleRes(): Int = when (this) {
    DisplayAccountType.CASH -> R.string.cash
    DisplayAccountType.CREDIT -> R.string.credit
    DisplayAccountType.BORROWED -> R.string.borrowed
    DisplayAccountType.INVESTMENTS -> R.string.investments
}

/** The accounts carousel's rows and how many pages they fill. */
data class AccountModels(
    val models: List<RecyclerModel<*>>,
    val totalPages: Int,
)

/**
 * The accounts carousel: one row per account or per account type's total in the mode shown, or a
 * placeholder when there is nothing to show; a page holds accountColumnCount rows.
 */
fun accountModels(
    accountViewState: AccountViewState?,
    addConnectionEnabled: Boolean,
    dashboardDisplayConfiguration: DashboardDisplayConfiguration,
    accountClickListener: (AccountId) -> Unit,
    addAccountClickListener: () -> Unit,
    accountTotalClickListener: (DisplayAccountType) -> Unit,
): AccountModels {
    val models = accountRows(accountViewState, addConnectionEnabled, accountClickListener, addAccountClickListener, accountTotalClickListener)
    val perPage = dashboardDisplayConfiguration.accountColumnCount
    /**
     * Rounds up: 5 rows at 2 per page give (5 + 1) / 2 = 3 pages, 4 rows give 5 / 2 = 2, and no
     * rows give 0.
     */
    return AccountModels(models, (models.size + perPage - 1) / perPage)
}

private fun accountRows(
    accountViewState: AccountViewState?,
    addConnectionEnabled: Boolean,
    accountClickListener: (AccountId) -> Unit,
    addAccountClickListener: () -> Unit,
    accountTotalClickListener: (DisplayAccountType) -> Unit,
): List<RecyclerModel<*>> {
    // Compact and Expanded build the same account rows, keyed by account id; Totals builds one row
    // per total, keyed by its type's name, and its lambda drops a null type because
    // accountTotalClickListener takes only a non-null one.
    val rows: List<RecyclerModel<*>> = when (val accounts = accountViewState?.displayAccounts) {
        null -> emptyList()
        is DisplayAccountsViewState.Compact ->
            accounts.accounts.map { it.toModel(accountClickListener).id(it.account.id.id) }
        is DisplayAccountsViewState.Expanded ->
            accounts.accounts.map { it.toModel(accountClickListener).id(it.account.id.id) }
        is DisplayAccountsViewState.Totals ->
            accounts.totals.map { total ->
                total.toModel { type -> type?.let(accountTotalClickListener) }.id(total.type.name)
            }
    }
    // A null view state yields no rows at all; a state whose displayAccounts is null or empty gets
    // the placeholder instead.
    if (rows.isNotEmpty() || accountViewState == null) return rows
    // With adding enabled, the placeholder invites adding an account and is tappable; otherwise it
    // only says there are none.
    val placeholder = if (addConnectionEnabled) {
        DashboardAccountPlaceholderRecyclerModel(R.string.plus_add_an_account, addAccountClickListener)
    } else {
        DashboardAccountPlaceholderRecyclerModel(R.string.no_accounts, null)
    }
    // The placeholder always carries this one fixed id, unlike account and total rows, whose ids
    // come from their data.
    return listOf(placeholder.id(PLACEHOLDER))
}

private const val PLACEHOLDER = "Account placeholder"
