/*
 * Data-free singleton, one case of GetCardAlertsAndProtectionsResult.
 */
package com.welnemex.android.paymentcard.usecase

object CardNotFound
