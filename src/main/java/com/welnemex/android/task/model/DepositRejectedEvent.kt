package com.welnemex.android.task.model

import java.util.UUID

/** Posted when a submitted deposit was rejected, with the server's [reason]. */
data class DepositRejectedEvent(val reason: String, val operationId: UUID?)
