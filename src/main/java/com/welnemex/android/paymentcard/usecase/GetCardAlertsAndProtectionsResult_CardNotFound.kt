/*
 * Wraps a CardNotFound value as the result case where the observed card is absent.
 */
package com.welnemex.android.paymentcard.usecase

data class GetCardAlertsAndProtectionsResult_CardNotFound(
  public val `value`: CardNotFound,
) : GetCardAlertsAndProtectionsResult()
