/*
 * Wraps a payment's server id string, used as-is in request paths.
 */
package com.welnemex.android.payment.model

data class PaymentId(val id: String)
