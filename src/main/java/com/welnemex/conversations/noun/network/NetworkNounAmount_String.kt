/*
 * Wraps a plain string as the string case of NetworkNounAmount.
 */
package com.welnemex.conversations.noun.network

public data class NetworkNounAmount_String(
  public val `value`: String,
) : NetworkNounAmount()
