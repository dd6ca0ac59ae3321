package com.welnemex.android.aggtransfer.model

/** An account that an account-to-account transfer task offers, at the user's institution or another. */
data class InteractiveTransferAccountVo(
    val id: String,
    val name: String,
    val maskedAccountNumber: String?,
    val institutionName: String?,
)
