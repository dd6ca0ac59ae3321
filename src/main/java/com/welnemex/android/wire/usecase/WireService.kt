/*
 * Rx form of the wire calls, with the same result types; neither method takes a user id.
 */
package com.welnemex.android.wire.usecase

import arrow.core.Either
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.WireTransmissionRequest
import io.reactivex.Single

/**
 * The wires of one user, over Rx.
 */
internal interface WireService {
    fun getWires(): Single<GetWiresResult>

    /**
     * The caller builds the request itself.
     */
    fun transmitWire(
        wireId: WireId,
        request: WireTransmissionRequest,
    ): Single<Either<WireTransmissionError, SuccessfulWireTransmission>>
}
