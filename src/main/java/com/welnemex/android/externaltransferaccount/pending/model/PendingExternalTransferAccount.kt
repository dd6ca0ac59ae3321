package com.welnemex.android.externaltransferaccount.pending.model

import arrow.core.Option
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.ExternalTransferAccountType

/** An other-bank account the user added that is not verified (by micro-deposits) yet. */
data class PendingExternalTransferAccount(
    val id: PendingExternalTransferAccountId,
    val name: String,
    val maskedAccountNumber: String,
    val type: ExternalTransferAccountType,
    val institutionName: Option<String>,
    val routingNumber: Option<String>,
    val depositVerificationStatus: DepositVerificationStatus,
    val expirationDate: Option<String>,
)
