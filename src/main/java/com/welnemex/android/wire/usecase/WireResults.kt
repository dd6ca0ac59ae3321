/*
 * Outcomes of the wire calls. Listing has one bare Error, while transmission tells a Generic
 * failure from an Unsuccessful one that keeps the server's message.
 */
package com.welnemex.android.wire.usecase

import arrow.core.Option
import com.welnemex.android.wire.model.Wire

sealed class GetWiresResult {
    data class Success(val wires: List<Wire>) : GetWiresResult()

    object Error : GetWiresResult()
}

sealed class WireTransmissionError {
    object Generic : WireTransmissionError()

    data class Unsuccessful(val message: String) : WireTransmissionError()
}

data class SuccessfulWireTransmission(
    val message: String,
    val confirmationNumber: Option<String>,
)
