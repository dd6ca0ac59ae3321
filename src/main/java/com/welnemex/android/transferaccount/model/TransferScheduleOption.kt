package com.welnemex.android.transferaccount.model

/** When a transfer from or to an account may be made. */
enum class TransferScheduleOption {
    IMMEDIATE,
    ONE_TIME_FUTURE,
    RECURRING,
    NOT_RECOGNIZED_BY_CLIENT,
}
