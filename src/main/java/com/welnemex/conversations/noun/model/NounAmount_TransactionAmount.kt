/*
 * Structured amount case; equality and hashing come from the wrapped TransactionAmount.
 */
package com.welnemex.conversations.noun.model

public data class NounAmount_TransactionAmount(
  public val `value`: TransactionAmount,
) : NounAmount()
