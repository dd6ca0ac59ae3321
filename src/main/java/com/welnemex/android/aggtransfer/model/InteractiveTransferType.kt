package com.welnemex.android.aggtransfer.model

/** How the money of an account-to-account transfer moves. */
enum class InteractiveTransferType {
    STANDARD,
    NEXT_DAY,
}
