/*
 * Holds the search sheet's query and filters, and turns the account and tag choices into the short
 * summary shown for them.
 */
package com.welnemex.android.transaction.presentation.search

import android.content.Context
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.R

/** An empty selection means every account (or every tag) is searched. */
data class TransactionFilterOptions(
    val query: String,
    val merchantId: String?,
    val accounts: List<Account>,
    val selectedAccounts: Set<AccountId>,
    val tags: List<String>,
    val selectedTags: Set<String>,
)

/** "All accounts", the one account's name or "3 accounts", then the number of tags chosen. */
fun TransactionFilterOptions.shortenedFilterPreviewText(context: Context): String {
    /**
     * The when takes its first matching branch: with two accounts, 0 or 2 selected read as all
     * accounts. With only one account, one selected matches accounts.size first, so it also reads
     * as all accounts, not as that account's name.
     */
    val accountsText = when (selectedAccounts.size) {
        0, accounts.size -> context.getString(R.string.all_accounts)
        // If the one selected id matches no listed account, the plural text for a count of 1 is
        // used.
        1 -> accounts.firstOrNull { it.id in selectedAccounts }?.name
            ?: context.resources.getQuantityString(R.plurals.x_accounts, 1, 1)
        else -> context.resources.getQuantityString(R.plurals.x_accounts, selectedAccounts.size, selectedAccounts.size)
    }
    /**
     * With no tags chosen, the preview is the account text alone.
     */
    return if (selectedTags.isEmpty()) {
        accountsText
    } else {
        // Otherwise the format string joins the account text with the tag count, e.g. all accounts
        // and 2 tags.
        context.getString(
            R.string.filter_preview_with_tags,
            accountsText,
            context.resources.getQuantityString(R.plurals.x_tags, selectedTags.size, selectedTags.size),
        )
    }
}
