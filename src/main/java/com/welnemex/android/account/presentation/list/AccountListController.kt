/*
 * Turns a list of account row states into recycler models: one row per account, and a footer after
 * the rows when there are at least two accounts. State is held in fields delegated to
 * RebuildProperty. createModels reads the row data, the selected id and the footer fields to build
 * the models. Row click listeners come from the constructor.
 */
package com.welnemex.android.account.presentation.list

import android.view.View
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.sync.model.SyncStatus

/**
 * The organize listener goes to every row and to the footer. The open-account listener goes only
 * to the footer.
 */
class AccountListController(
    private val clickListener: (AccountId) -> Unit,
    private val organizeClickListener: (View) -> Unit,
    private val openAccountClickListener: (View) -> Unit,
) : RecyclerController() {

    var data by RebuildProperty<List<AccountListItemViewState>>(emptyList())
    var syncStatus by RebuildProperty<Map<AccountId, SyncStatus>>(emptyMap())
    /**
     * None means no row is marked selected.
     */
    var selectedAccountId by RebuildProperty<Option<AccountId>>(None)
    var showOpenAccountInFooter by RebuildProperty(false)
    var isLoading: Boolean by RebuildProperty(true)
    var openAccountText by RebuildProperty("")

    /**
     * Only the first row has no divider. For example, three accounts give four models: three rows
     * (dividers on rows 2 and 3) and then the footer. One account gives just that row. An empty
     * list gives no models.
     */
    override fun createModels(): List<RecyclerModel<*>> {
        return data
            .mapIndexed { index, item ->
                AccountListRecyclerModel(
                    itemViewState = item,
                    accountListClickListener = clickListener,
                    organizeClickListener = organizeClickListener,
                    isSelected = when (val selected = selectedAccountId) {
                        is None -> false
                        is Some -> selected.value == item.id
                    },
                    showDivider = index != 0,
                ).id(item.id.id)
            }
            .let { result ->
                // Only build footer if we have more than one account
                if (data.size > 1) {
                    // apply keeps the footer model itself as the appended element, whatever
                    // id(...) returns. Rows instead use the value returned by id(...).
                    result + AccountListFooterRecyclerModel(
                        showOpenAccountInFooter = showOpenAccountInFooter,
                        openAccountText = openAccountText,
                        organizeClickListener = organizeClickListener,
                        openAccountClickListener = openAccountClickListener,
                    ).apply { id(ACCOUNT_FOOTER) }
                } else {
                    result
                }
            }
    }

    companion object {
        const val ACCOUNT_FOOTER = "AccountListFooter"
    }
}
