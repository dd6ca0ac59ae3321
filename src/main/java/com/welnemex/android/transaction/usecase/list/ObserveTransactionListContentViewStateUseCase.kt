/*
 * Merges the account, the primary institution and user preferences into the view state for the
 * transaction list. Nothing is emitted until all three flows have emitted once, and null accounts
 * are dropped. After that, any new emission rebuilds the state. Each rebuild decides whether a
 * running balance type applies and picks a currency formatter based on the account type.
 */
package com.welnemex.android.transaction.usecase.list

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.transaction.presentation.list.TransactionListContentViewState
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource

import java.text.DecimalFormat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class ObserveTransactionListContentViewStateUseCase(
  private val observeAccountUseCase: ObserveAccountUseCase,
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  private val userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
) {
  fun observe(
    accountId: AccountId,
  ): Flow<TransactionListContentViewState> = combine(
    observeAccountUseCase.observe(accountId).filterNotNull(),
    observePrimaryInstitutionUseCase.observe(),
    userPreferencesLocalDataSource.observeUserPreferences()
  ) { account, institution, userPreferences ->
    // running balance should only be displayed to the user if the setting is turned on and the
    // account is from the primary institution
    val runningBalance =
      if (account.institution.id == institution.id && userPreferences.runningBalanceEnabled) {
        // This value can itself be null. If the account's institution id differs from the primary
        // institution's id, or the setting is off, the result is null whatever the abilities say.
        institution.abilities.runningBalance
      } else null

    // debt and line of credit account must be formatted with a minus sign before the currency symbol
    val currencyAmountFormatter: DecimalFormat = when (account.type) {
      AccountType.DEBT, AccountType.LINE_OF_CREDIT -> {
        DecimalFormatUtil.getCurrencyAmountFormatter().apply {
          // Only the positive prefix is replaced, so a positive amount renders as a minus sign,
          // then the currency symbol, then the digits. Negative amounts keep the formatter's own
          // negative prefix.
          positivePrefix = "-${DecimalFormatUtil.getCurrencySymbol()}"
        }
      }

      else -> {
        DecimalFormatUtil.getCurrencyAmountFormatter()
      }
    }

    // The formatter built above travels inside the state, so the list formats amounts with it.
    TransactionListContentViewState(
      account = account,
      runningBalanceType = runningBalance,
      amountFormatter = currencyAmountFormatter,
    )
  }
}
