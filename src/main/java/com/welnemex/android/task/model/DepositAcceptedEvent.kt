package com.welnemex.android.task.model

import java.util.UUID

/** Posted when a submitted deposit was accepted. */
data class DepositAcceptedEvent(val operationId: UUID?)
