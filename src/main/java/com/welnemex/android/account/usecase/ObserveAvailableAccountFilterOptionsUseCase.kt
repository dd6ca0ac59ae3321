/*
 * Turns each emitted list of enabled display accounts into filter options: the display account
 * types present, in a fixed order, and the distinct institutions of those accounts, with the
 * primary institution first. The primary institution is looked up again on every emission, inside
 * the same map step that builds the result.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveAvailableAccountFilterOptionsUseCase(
  private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
  private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
) {
  fun observe(): Flow<AvailableAccountFilterOptions> =
    observeEnabledDisplayAccountsUseCase
      .observeEnabledDisplayAccounts()
      .map { accounts: List<Account> ->
        val types: Set<DisplayAccountType> = accounts.mapNotNull { it.type.toDisplayTypeOrNull() }.toSet()
        val primaryInstitution = requirePrimaryInstitutionUseCase.run()
        val primaryId = primaryInstitution.id
        // Primary institution first, the rest by name
        val institutions = accounts
          .map { it.institution }
          .distinctBy { it.id }
          .sortedWith(
            compareBy<Institution> { if (it.id == primaryId) 0 else 1 }
              .thenBy { it.name },
          )
        // The fixed list sets display order and limits choices to these four. For example, present
        // types {INVESTMENTS, CASH} give [CASH, INVESTMENTS].
        val orderedTypes = listOf(
          DisplayAccountType.CASH,
          DisplayAccountType.CREDIT,
          DisplayAccountType.BORROWED,
          DisplayAccountType.INVESTMENTS,
        ).filter { it in types }
        AvailableAccountFilterOptions(
          availableAccountTypes = orderedTypes,
          availableInstitutions = institutions,
        )
      }
  data class AvailableAccountFilterOptions(
    val availableAccountTypes: List<DisplayAccountType>,
    val availableInstitutions: List<Institution>,
  )
}
