/*
 * Wraps a CardRuleNotFound value as the result case where loaded rules lack this card.
 */
package com.welnemex.android.paymentcard.usecase

data class GetCardAlertsAndProtectionsResult_CardRuleNotFound(
  public val `value`: CardRuleNotFound,
) : GetCardAlertsAndProtectionsResult()
