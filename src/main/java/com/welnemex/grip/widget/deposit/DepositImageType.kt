package com.welnemex.grip.widget.deposit

/** A side of a deposited check; [apiValue] names its image on the server. */
enum class DepositImageType(val apiValue: String) {
    FRONT("front"),
    BACK("back"),
}
