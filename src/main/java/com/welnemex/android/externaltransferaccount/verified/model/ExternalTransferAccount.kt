package com.welnemex.android.externaltransferaccount.verified.model

import arrow.core.Option
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.ExternalTransferAccountType

/** An other-bank account the user added and verified. */
data class ExternalTransferAccount(
    val id: ExternalTransferAccountId,
    val name: String,
    val maskedAccountNumber: String,
    val type: ExternalTransferAccountType,
    val institutionName: Option<String>,
    val routingNumber: Option<String>,
)
