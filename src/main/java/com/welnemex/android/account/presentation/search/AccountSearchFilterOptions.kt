/*
 * Holds the search query with the available and selected account-type and institution filters, and
 * works out button visibility and a selection count from them at construction.
 */
package com.welnemex.android.account.presentation.search

import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId

data class AccountSearchFilterOptions(
  val query: String,
  val availableAccountTypes: List<DisplayAccountType>,
  val selectedAccountTypes: Set<DisplayAccountType>,
  val availableInstitutions: List<Institution>,
  val selectedInstitutions: Set<InstitutionId>,
) {
  /**
   * Shown only when there is a real choice: more than one account type or more than one
   * institution.
   */
  val showFilterOptionButton =
    availableAccountTypes.size > 1 || availableInstitutions.size > 1
  /**
   * For example, two selected types and one selected institution give 3; hasSelectedFilters is
   * false only when both sets are empty.
   */
  val selectedFilterCount = selectedAccountTypes.size + selectedInstitutions.size
  val hasSelectedFilters = selectedFilterCount != 0
}
