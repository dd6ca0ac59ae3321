/*
 * A payee's postal address, with an optional second line.
 */
package com.welnemex.android.payee.model

data class PayeeAddress(
    val line1: String,
    val line2: String?,
    val city: String,
    val state: String,
    val zipCode: String,
)
