/*
 * Helpers for LocalNavigationData: extension constructors lift each payload into its case, fold
 * dispatches to one of four lambdas, and nullable getters extract one case's value or return null.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.transaction.model.TransactionId

/**
 * Each constructor wraps the receiver unchanged, for example
 * accountId.LocalNavigationData_accountId() yields LocalNavigationData_AccountId(accountId).
 */
internal fun Unit.LocalNavigationData_unit(): LocalNavigationData = LocalNavigationData_Unit(this)

internal fun Pair<AccountId, TransactionId>.LocalNavigationData_transactionIdData(): LocalNavigationData = LocalNavigationData_TransactionIdData(this)

internal fun AccountId.LocalNavigationData_accountId(): LocalNavigationData = LocalNavigationData_AccountId(this)

internal fun PartialPayment.LocalNavigationData_partialPayment(): LocalNavigationData = LocalNavigationData_PartialPayment(this)

/**
 * Inline, so the lambdas may return from the caller; exactly one lambda runs, chosen by the
 * runtime subclass.
 */
internal inline fun <RESULT> LocalNavigationData.fold(
  unit: (Unit) -> RESULT,
  transactionIdData: (Pair<AccountId, TransactionId>) -> RESULT,
  accountId: (AccountId) -> RESULT,
  partialPayment: (PartialPayment) -> RESULT,
): RESULT =
  when (this) {
    is LocalNavigationData_Unit -> unit(value)
    is LocalNavigationData_TransactionIdData -> transactionIdData(value)
    is LocalNavigationData_AccountId -> accountId(value)
    is LocalNavigationData_PartialPayment -> partialPayment(value)
  }

/**
 * These safe-cast getters return null for any other case, for example accountId on a partial
 * payment case is null.
 */
internal val LocalNavigationData.unit: Unit?
  get() = (this as? LocalNavigationData_Unit)?.value

internal val LocalNavigationData.transactionIdData: Pair<AccountId, TransactionId>?
  get() = (this as? LocalNavigationData_TransactionIdData)?.value

internal val LocalNavigationData.accountId: AccountId?
  get() = (this as? LocalNavigationData_AccountId)?.value

internal val LocalNavigationData.partialPayment: PartialPayment?
  get() = (this as? LocalNavigationData_PartialPayment)?.value
