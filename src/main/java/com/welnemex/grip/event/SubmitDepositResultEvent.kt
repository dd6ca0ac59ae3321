/*
 * Carries the deposit submission outcome for one operation id: a CreateDepositFailure on the left,
 * or Unit on success.
 */
package com.welnemex.grip.event

import arrow.core.Either
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.utils.GripBus
import java.util.UUID

data class SubmitDepositResultEvent(val operationId: UUID, val result: Either<CreateDepositFailure, Unit>) : GripBus.GripBusReplayEvent
