/*
 * Wraps Unit as the empty case, used when no amount parses.
 */
package com.welnemex.conversations.noun.network

public data class NetworkNounAmount_Unit(
  public val `value`: Unit,
) : NetworkNounAmount()
