/*
 * Extension functions to wrap a value into a NounAmount, match on it, or read back the wrapped
 * value.
 */
package com.welnemex.conversations.noun.model

public fun Unit.NounAmount_unit(): NounAmount = NounAmount_Unit(this)
public fun String.NounAmount_string(): NounAmount = NounAmount_String(this)
public fun TransactionAmount.NounAmount_transactionAmount(): NounAmount = NounAmount_TransactionAmount(this)
/**
 * Runs exactly one lambda, chosen by subclass; the when needs no else branch because NounAmount is
 * sealed.
 */
public inline fun <RESULT> NounAmount.fold(unit: (Unit) -> RESULT, string: (String) -> RESULT, transactionAmount: (TransactionAmount) -> RESULT): RESULT = when (this) {
    is NounAmount_Unit -> unit(value)
    is NounAmount_String -> string(value)
    is NounAmount_TransactionAmount -> transactionAmount(value)
}
/**
 * Each getter returns null unless the amount is that getter's case.
 */
public inline val NounAmount.unit: Unit? get() = (this as? NounAmount_Unit)?.value
public inline val NounAmount.string: String? get() = (this as? NounAmount_String)?.value
public inline val NounAmount.transactionAmount: TransactionAmount? get() = (this as? NounAmount_TransactionAmount)?.value
