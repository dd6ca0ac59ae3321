/*
 * Wraps a future payment's string id; equality compares only that string.
 */
package com.welnemex.android.payment.model

data class FuturePaymentId(val id: String)
