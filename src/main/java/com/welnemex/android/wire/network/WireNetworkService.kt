/*
 * Declares suspending network calls that fetch a user's wires and transmit one wire, identified by
 * its ID, with a PIN.
 */
package com.welnemex.android.wire.network

import arrow.core.Either
import com.welnemex.android.user.model.UserId
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.usecase.GetWiresResult
import com.welnemex.android.wire.usecase.SuccessfulWireTransmission
import com.welnemex.android.wire.usecase.WireTransmissionError

interface WireNetworkService {
    suspend fun getWires(userId: UserId): GetWiresResult

    /**
     * A Left carries a WireTransmissionError, and a Right carries a SuccessfulWireTransmission.
     */
    suspend fun transmitWire(
        userId: UserId,
        wireId: WireId,
        pin: String,
        debitAccountName: String,
    ): Either<WireTransmissionError, SuccessfulWireTransmission>
}
