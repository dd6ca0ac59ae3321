/*
 * One flag per card action, true when that action is allowed.
 */
package com.welnemex.android.paymentcard.model

data class AvailableCardActions(
    val canReportLostStolen: Boolean,
    val canReorder: Boolean,
    val canActivateNew: Boolean,
    val canManageAlertsAndProtections: Boolean,
)
