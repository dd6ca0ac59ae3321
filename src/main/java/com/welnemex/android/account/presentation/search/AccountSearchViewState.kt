/*
 * Holds the state of the account search screen and builds the rows to display from the search
 * result, the primary institution and each account's sync status.
 */
package com.welnemex.android.account.presentation.search

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.presentation.list.AccountListItemViewState
import com.welnemex.android.account.presentation.list.toListItemState
import com.welnemex.android.account.usecase.SearchAccountsResult
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.model.SyncStatus

data class AccountSearchViewState(
    val isLoading: Boolean,
    val searchAccountsResult: SearchAccountsResult,
    val primaryInstitution: PrimaryInstitution?,
    val accountSyncStatuses: Map<AccountId, SyncStatus>
) {
    /**
     * This list is computed once, when the state is constructed. While primaryInstitution is null,
     * every account maps to null, so the list stays empty even if the search found accounts.
     * Otherwise each account becomes one row, in result order.
     */
    val displayAccounts: List<AccountListItemViewState> =
        searchAccountsResult.accounts.mapNotNull { account ->
            primaryInstitution?.let { account.toListItemState(it, accountSyncStatuses) }
        }
}
