package com.welnemex.android.wire.network.mappers

import com.welnemex.android.wire.model.Wire
import com.welnemex.android.wire.model.WireId
import com.welnemex.android.wire.network.NetworkWire
import java.math.BigDecimal

/**
 * The amount arrives as a decimal string; a malformed one throws NumberFormatException.
 */
fun NetworkWire.toDomain(): Wire =
    Wire(
        id = WireId(wireId),
        name = name,
        debitAccountName = debitAccountName,
        creditAccountNumber = creditAccountNumber,
        receivingFi = receivingFi,
        amount = BigDecimal(amount),
        status = status,
        repeats = repeats,
    )
