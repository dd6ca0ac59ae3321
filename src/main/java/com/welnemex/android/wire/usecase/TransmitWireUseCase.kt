/*
 * Transmits a wire for the signed-in user. The current user is resolved first, and its welnemexId
 * becomes the UserId. The wire id, pin and debit account name are then passed to the network
 * service, whose Either result is returned unchanged.
 */
package com.welnemex.android.wire.usecase

import arrow.core.Either
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.WireNetworkService

class TransmitWireUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val wireNetworkService: WireNetworkService,
) {
  suspend fun run(
    wireId: WireId,
    pin: String,
    debitAccountName: String,
  ): Either<WireTransmissionError, SuccessfulWireTransmission> {
    val user = requireCurrentUserUseCase.run()
    val userId = UserId(user.welnemexId)
    return wireNetworkService.transmitWire(userId, wireId, pin, debitAccountName)
  }
}
