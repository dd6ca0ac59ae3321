/*
 * Holds the current JWT with its request time, and an optional TOTP configuration.
 */
package com.welnemex.conversations.common.network

interface TokenStorage {

  fun setJwt(jwt: String, requestTimestamp: Long)
  fun getJwt(): String?

  fun setTotp(totp: TOTPConfig?)
  fun getTotp(): TOTPConfig?
}
