/*
 * Converts NetworkAvailableCardActions to AvailableCardActions, copying each of the four Boolean
 * flags unchanged into the same-named parameter.
 */
@file:JvmName("NetworkAvailableCardActionsKt")

package com.welnemex.android.paymentcard.model

public fun NetworkAvailableCardActions.toDomain(): AvailableCardActions =
    AvailableCardActions(
        canReportLostStolen = canReportLostStolen,
        canReorder = canReorder,
        canActivateNew = canActivateNew,
        canManageAlertsAndProtections = canManageAlertsAndProtections,
    )
