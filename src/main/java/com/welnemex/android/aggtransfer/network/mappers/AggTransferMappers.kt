package com.welnemex.android.aggtransfer.network.mappers

import com.welnemex.android.aggtransfer.model.InteractiveTransferType
import com.welnemex.android.aggtransfer.model.TransferClass

fun TransferClass.toNetwork(): String = when (this) {
    TransferClass.INTERNAL -> "Internal"
    TransferClass.EXTERNAL -> "External"
}

fun InteractiveTransferType.toNetwork(): String = when (this) {
    InteractiveTransferType.STANDARD -> "Standard"
    InteractiveTransferType.NEXT_DAY -> "NextDay"
}

/** The type the server names; null for a name the client does not know. */
fun String.toInteractiveTransferType(): InteractiveTransferType? =
    InteractiveTransferType.values().firstOrNull { it.toNetwork() == this }
