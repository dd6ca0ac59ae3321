/*
 * Models when a payment series ends: after a number of occurrences, on a given date, or never.
 */
package com.welnemex.android.payment.model

import org.joda.time.LocalDate

sealed class PaymentExpiration {
  data class Occurrences(val occurrences: Int): PaymentExpiration()
  data class ExpirationDate(val expirationDate: LocalDate): PaymentExpiration()
  object Infinite: PaymentExpiration()
}
