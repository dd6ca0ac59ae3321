/*
 * Wraps a deposit's string id in its own type.
 */
package com.welnemex.android.deposit.model

data class DepositId(val id: String)
