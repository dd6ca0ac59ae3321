/*
 * Filters and sorts the enabled accounts against live search options. The result is recomputed
 * whenever the options, the account list or the primary institution change. An account must pass
 * the text query, the type filter and the institution filter. The accounts that pass are ordered
 * by AccountComparator, keyed on the primary institution's id.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.account.presentation.search.AccountSearchFilterOptions
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class SearchAccountsUseCase(
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
) {
    /**
     * combine waits until all three flows have emitted once, then reruns the whole filter on each
     * new value from any of them.
     */
    fun observe(filterOptionsFlow: Flow<AccountSearchFilterOptions>): Flow<SearchAccountsResult> =
        combine(
            filterOptionsFlow,
            observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
            observePrimaryInstitutionUseCase.observe(),
        ) { filterOptions, accounts, primaryInstitution ->
            val filteredAccounts = accounts.filter { account ->
                matchesQuery(
                    account = account,
                    query = filterOptions.query,
                    primaryInstitution = primaryInstitution
                ) &&
                    matchesTypes(
                        account = account,
                        selectedTypes = filterOptions.selectedAccountTypes
                    ) &&
                    matchesInstitutions(
                        account = account,
                        selectedInstitutionIds = filterOptions.selectedInstitutions
                    )
            }.sortedWith(AccountComparator(primaryInstitution.id))

            // hasAnyAccounts is taken from the unfiltered list, so an empty result with true means
            // the filters excluded everything.
            SearchAccountsResult(
                accounts = filteredAccounts,
                hasAnyAccounts = accounts.isNotEmpty(),
            )
        }

    private fun matchesQuery(
        account: Account,
        query: String,
        primaryInstitution: PrimaryInstitution,
    ): Boolean {
        val isPrimaryInstitution = account.institution.id == primaryInstitution.id
        // The balance is formatted with the primary-institution flag and balance settings, so the
        // query can match the balance as displayed.
        val displayBalance = AccountFormatting.getDisplayBalance(
            isPrimaryInstitution,
            account,
            primaryInstitution.balanceSettings
        )
        // A blank query matches every account. Otherwise one case-insensitive substring hit in the
        // name, numbers, holder name, institution name or balance is enough.
        return query.isBlank() ||
            account.name.contains(query, ignoreCase = true) ||
            account.numbers.contains(query, ignoreCase = true) ||
            account.accountHolderName.fold(
                ifEmpty = { false },
                ifSome = { it.contains(query, ignoreCase = true) }
            ) ||
            account.institution.name.contains(query, ignoreCase = true) ||
            displayBalance.formattedBalance.replace(",", "")
                .contains(query, ignoreCase = true)
    }

    /**
     * An empty selection disables this filter. An account whose type maps to no display type
     * (null) passes only when the selection is empty.
     */
    private fun matchesTypes(account: Account, selectedTypes: Set<DisplayAccountType>): Boolean =
        selectedTypes.isEmpty() || account.type.toDisplayTypeOrNull() in selectedTypes

    /**
     * An empty institution set likewise disables this filter.
     */
    private fun matchesInstitutions(
        account: Account,
        selectedInstitutionIds: Set<InstitutionId>,
    ): Boolean =
        selectedInstitutionIds.isEmpty() || account.institution.id in selectedInstitutionIds
}
