/*
 * Data-free singleton, another case of GetCardAlertsAndProtectionsResult.
 */
package com.welnemex.android.paymentcard.usecase

object CardRuleNotFound
