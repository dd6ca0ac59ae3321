/*
 * Wraps values into the three NetworkNounAmount cases and unwraps them again, either all at once
 * through fold or one case at a time through nullable getters.
 */
package com.welnemex.conversations.noun.network

fun Unit.NetworkNounAmount_unit(): NetworkNounAmount = NetworkNounAmount_Unit(
  this)

fun String.NetworkNounAmount_string(): NetworkNounAmount = NetworkNounAmount_String(
  this)

fun NetworkTransactionAmount.NetworkNounAmount_networkTransactionAmount(): NetworkNounAmount =
    NetworkNounAmount_NetworkTransactionAmount(this)

/**
 * Calls only the lambda matching this case; the when is exhaustive over the sealed class, so it
 * needs no else branch.
 */
internal fun <RESULT : Any> NetworkNounAmount.fold(
  unit: (Unit) -> RESULT,
  string: (String) -> RESULT,
  networkTransactionAmount: (NetworkTransactionAmount) -> RESULT,
): RESULT = when (this) {
  is NetworkNounAmount_Unit -> unit(this.value)
  is NetworkNounAmount_String -> string(this.value)
  is NetworkNounAmount_NetworkTransactionAmount -> networkTransactionAmount(this.value)
}

/**
 * Each getter returns the wrapped value for its own case and null for the other two.
 */
val NetworkNounAmount.unit: Unit?
  get() = when (this) {
    is NetworkNounAmount_Unit -> this.value
    else -> null
  }

val NetworkNounAmount.string: String?
  get() = when (this) {
    is NetworkNounAmount_String -> this.value
    else -> null
  }

val NetworkNounAmount.networkTransactionAmount: NetworkTransactionAmount?
  get() = when (this) {
    is NetworkNounAmount_NetworkTransactionAmount -> this.value
    else -> null
  }
