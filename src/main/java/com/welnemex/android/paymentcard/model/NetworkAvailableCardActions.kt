/*
 * Holds four Boolean card-action flags; @Serializable lets kotlinx.serialization encode and decode
 * them under their property names.
 */
package com.welnemex.android.paymentcard.model

import kotlinx.serialization.Serializable

@Serializable
public data class NetworkAvailableCardActions(
    val canReportLostStolen: Boolean,
    val canReorder: Boolean,
    val canActivateNew: Boolean,
    val canManageAlertsAndProtections: Boolean,
)
