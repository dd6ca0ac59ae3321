/*
 * Derives the account list screen's rows and display flags from one snapshot of accounts, primary
 * institution, sync statuses and filter settings. Every derived property is computed once at
 * construction, so changed inputs need a new copy of the state. Rows go through filtering by the
 * selected filter, sorting, then mapping to list item states.
 */
package com.welnemex.android.account.presentation.list

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.R
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.account.navigation.AccountFilterType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institutionlink.usecase.InstitutionConnectionUtil
import com.welnemex.android.sync.model.SyncStatus

data class AccountListViewState(
  val activeAccounts: List<Account>,
  val primaryInstitution: PrimaryInstitution?,
  val hasAccounts: Boolean,
  val isLoading: Boolean,
  val filterAccountsBy: AccountFilterType,
  val accountSyncStatuses: Map<AccountId, SyncStatus>,
  val filterOptions: List<AccountFilterType>,
) {
  /**
   * With no primary institution this list is empty even when activeAccounts is not, while
   * showEmptyView can still be false; sorting is keyed on the institution's id.
   */
  val displayAccounts: List<AccountListItemViewState> =
    primaryInstitution?.let { institution ->
      filterByAccountType(activeAccounts, filterAccountsBy.toDisplayAccountType())
        .sortedWith(AccountComparator(institution.id))
        .map { it.toListItemState(institution, accountSyncStatuses) }
    } ?: emptyList()

  /**
   * For example, ALL plus one type gives two options and hides the filter.
   */
  val showFilterOptions = filterOptions.size > 2

  val showEmptyView = !hasAccounts || activeAccounts.isEmpty()

  val showingAddConnectionButtonAvailable =
    primaryInstitution?.let { institution ->
      InstitutionConnectionUtil
        .hasAddConnectionOptions(institution.abilities, institution.institutionLinks)
    } ?: false

  /**
   * True only when accounts exist but none are active, the same case that selects
   * no_accounts_included below.
   */
  val showNavigateToSettingsButton = showEmptyView && hasAccounts

  val emptyViewMessage =
    if (hasAccounts) R.string.no_accounts_included else R.string.no_available_accounts

  val showOpenAccountInFooter =
    (primaryInstitution?.institutionLinks?.let { institutionLinks ->
      InstitutionConnectionUtil.hasOpenAccountInstitutionLinks(institutionLinks)
    } ?: false)

  /**
   * Falls back to an empty string when there is no institution or no label text.
   */
  val openAccountText = primaryInstitution?.messages?.accountOpeningLinksLabelText ?: ""

  val showSearchIcon = activeAccounts.isNotEmpty()

  private fun filterByAccountType(
    accounts: List<Account>,
    filterType: DisplayAccountType?,
  ): List<Account> {
    // A null filter type, as ALL gives, returns the list unchanged; otherwise accounts whose type
    // has no display type are dropped too, since null never equals the chosen type.
    filterType?.let { type ->
      return accounts.filter { account ->
        account.type.toDisplayTypeOrNull() == type
      }
    }
    return accounts
  }
}

/**
 * Maps a filter type to the display account type it filters by; [AccountFilterType.ALL] maps to null.
 */
fun AccountFilterType.toDisplayAccountType(): DisplayAccountType? =
  when (this) {
    AccountFilterType.ALL -> null
    AccountFilterType.CASH -> DisplayAccountType.CASH
    AccountFilterType.CREDIT -> DisplayAccountType.CREDIT
    AccountFilterType.BORROWED -> DisplayAccountType.BORROWED
    AccountFilterType.INVESTMENTS -> DisplayAccountType.INVESTMENTS
  }
