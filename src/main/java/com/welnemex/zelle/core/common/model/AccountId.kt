/*
 * Gives an account's string id its own type, distinct from other ids.
 */
package com.welnemex.zelle.core.common.model

data class AccountId(val value: String)
