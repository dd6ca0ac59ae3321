/*
 * Combines the enabled display accounts with the stored tags into one value for the search filter,
 * emitting again when either source changes.
 */
package com.welnemex.android.transaction.usecase.search

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import com.welnemex.android.utils.sortedIgnoreCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The accounts and tags a search can be filtered by. */
class ObserveAccountsAndTagsUseCase(
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val tagLocalDataSource: TagLocalDataSource,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) {
    data class AccountsAndTags(
        val accounts: List<Account>,
        val tags: List<String>,
    )

    /**
     * Waits until both sources have emitted once. Tags pass through sortedIgnoreCase, and accounts
     * keep the order their use case gives.
     */
    fun observe(): Flow<AccountsAndTags> =
        combine(
            observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
            tagLocalDataSource.observeTags(),
        ) { accounts, tags ->
            AccountsAndTags(accounts, tags.sortedIgnoreCase())
        }
}
