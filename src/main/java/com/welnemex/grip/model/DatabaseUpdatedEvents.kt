package com.welnemex.grip.model

/**
 * Bus events posted by DatabaseUpdatedBusEventModel when a table changes.
 */
object DepositsUpdatedEvent

object InstitutionsUpdatedEvent

object TransfersUpdatedEvent

object TransferAccountsUpdatedEvent

data class EulaVersionUpdateEvent(val eulaId: String)
