/*
 * Wraps a payee's server id string in its own type.
 */
package com.welnemex.android.payee.model

data class PayeeId(val id: String)
