/*
 * Wraps a loaded alerts-and-protections model as the successful case of the result type.
 */
package com.welnemex.android.paymentcard.usecase

data class GetCardAlertsAndProtectionsResult_CardAlertsAndProtectionsDomainModel(
  public val `value`: CardAlertsAndProtectionsDomainModel,
) : GetCardAlertsAndProtectionsResult()
