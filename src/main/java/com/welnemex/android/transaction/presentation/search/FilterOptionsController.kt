/*
 * Turns the current filter options into an ordered list of recycler models: an optional accounts
 * section, then a tags section. The accounts section is a header followed by one row per account,
 * with dividers between rows. The tags section is a header followed by either a tag model or an
 * empty-tags row. The click lambdas passed to the constructor are handed unchanged to the models,
 * so every selection change is handled outside this controller.
 */
package com.welnemex.android.transaction.presentation.search

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.SingleViewEpoxyModel
import com.welnemex.android.transaction.R

class FilterOptionsController(
    val selectAllAccountsClickListener: () -> Unit,
    val selectAllTagsClickListener: () -> Unit,
    val accountClickListener: (AccountId) -> Unit,
    val tagClickListener: (String) -> Unit,
) : RecyclerController() {

    /**
     * These values are read on each createModels call. Until filterOptions is set, no rows are
     * produced.
     */
    var filterOptions: TransactionFilterOptions? by RebuildProperty(null)
    var showAccountsHeaderAndList: Boolean by RebuildProperty(true)

    override fun createModels(): List<RecyclerModel<*>> {
        val filterOptions = filterOptions ?: return emptyList()
        // "Select all" turns into "deselect all" once the number of selected items equals the
        // total. With zero accounts this is 0 == 0, but that header then hides its button, because
        // showSelectAll is false.
        val selectAllAccounts = filterOptions.selectedAccounts.size == filterOptions.accounts.size
        val selectAllTags = filterOptions.selectedTags.size == filterOptions.tags.size
        // Rows left out come back as null, and listOfNotNull drops them, so hidden headers,
        // missing dividers and the unused branch of the tags section leave no gaps in the list.
        return listOfNotNull(
            if (showAccountsHeaderAndList) FilterOptionsHeaderModel(
                text = R.string.accounts,
                selectAllButtonText = if (selectAllAccounts) R.string.deselect_all else R.string.select_all,
                showSelectAll = filterOptions.accounts.isNotEmpty(),
                selectAllClickListener = selectAllAccountsClickListener
            ).id(ACCOUNT_HEADER) else null,
            *(if (showAccountsHeaderAndList) filterOptions.accounts.mapIndexed { index, account ->
                listOfNotNull(
                    FilterOptionsAccountModel(
                        account.id,
                        account.name,
                        filterOptions.selectedAccounts.contains(account.id),
                        accountClickListener
                    ).id(ACCOUNT, account.id.id),
                    // No divider after the last account
                    (SingleViewEpoxyModel(R.layout.row_filter_options_account_divider).id(
                        ACCOUNT_DIVIDER,
                        index.toLong()
                    )).takeIf { index != filterOptions.accounts.size - 1 }
                )
            }.flatten().toTypedArray() else emptyArray()),
            FilterOptionsHeaderModel(
                text = R.string.tags,
                selectAllButtonText = if (selectAllTags) R.string.deselect_all else R.string.select_all,
                showSelectAll = filterOptions.tags.isNotEmpty(),
                selectAllClickListener = selectAllTagsClickListener
            ).id(TAG_HEADER),
            FilterOptionsTagsModel(selectedTags = filterOptions.selectedTags, allTags = filterOptions.tags, tagClickListener = tagClickListener).id(
                TAGS
            ).takeIf { filterOptions.tags.isNotEmpty() },
            SingleViewEpoxyModel(R.layout.row_filter_options_empty_tags).id(TAGS_EMPTY).takeIf { filterOptions.tags.isEmpty() }
        )
    }

    /**
     * Prefixes that keep model ids separate between row kinds, so an account id and a divider
     * index with the same value never give the same id.
     */
    companion object {
        private const val ACCOUNT_HEADER = "ACCOUNT_HEADER"
        private const val ACCOUNT = "ACCOUNT"
        private const val ACCOUNT_DIVIDER = "ACCOUNT_DIVIDER"
        private const val TAG_HEADER = "TAG_HEADER"
        private const val TAGS = "TAGS"
        private const val TAGS_EMPTY = "TAGS_EMPTY"
    }
}
