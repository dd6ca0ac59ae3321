package com.welnemex.android.transferaccount.model

/** The kind of money movement a transfer account takes part in. */
enum class TransferType {
    INTERNAL,
    EXTERNAL_INBOUND,
    EXTERNAL_OUTBOUND,
    NOT_RECOGNIZED_BY_CLIENT,
}
