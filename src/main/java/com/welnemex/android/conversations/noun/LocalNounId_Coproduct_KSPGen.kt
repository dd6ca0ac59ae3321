/*
 * Moves each of the three id types into LocalNounId and back out. The asLocalNounId extensions
 * wrap an id in its matching subclass, while fold and the nullable properties unwrap it.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.transaction.model.TransactionId

@JvmName("LocalNounId_transactionId")
fun TransactionId.asLocalNounId(): LocalNounId = LocalNounId_TransactionId(this)

@JvmName("LocalNounId_accountId")
fun AccountId.asLocalNounId(): LocalNounId = LocalNounId_AccountId(this)

@JvmName("LocalNounId_paymentId")
fun PaymentId.asLocalNounId(): LocalNounId = LocalNounId_PaymentId(this)

/**
 * The when covers all three subclasses with no else branch, so exactly one lambda runs; for
 * example, an AccountId wrapper calls accountId(value).
 */
inline fun <RESULT> LocalNounId.fold(
  transactionId: (TransactionId) -> RESULT,
  accountId: (AccountId) -> RESULT,
  paymentId: (PaymentId) -> RESULT
): RESULT =
  when (this) {
    is LocalNounId_TransactionId -> transactionId(value)
    is LocalNounId_AccountId -> accountId(value)
    is LocalNounId_PaymentId -> paymentId(value)
  }

/**
 * Each property returns the id only for its own subclass and null for the other two.
 */
val LocalNounId.transactionId: TransactionId? get() = (this as? LocalNounId_TransactionId)?.value

val LocalNounId.accountId: AccountId? get() = (this as? LocalNounId_AccountId)?.value

val LocalNounId.paymentId: PaymentId? get() = (this as? LocalNounId_PaymentId)?.value
