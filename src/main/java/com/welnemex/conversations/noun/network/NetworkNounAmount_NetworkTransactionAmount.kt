/*
 * Wraps a NetworkTransactionAmount as the transaction case of NetworkNounAmount.
 */
package com.welnemex.conversations.noun.network

public data class NetworkNounAmount_NetworkTransactionAmount(
  public val `value`: NetworkTransactionAmount,
) : NetworkNounAmount()
