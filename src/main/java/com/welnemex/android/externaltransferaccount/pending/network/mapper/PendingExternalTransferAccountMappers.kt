/*
 * Turns the server's pending account into the domain model. Nullable strings become Option, the
 * type goes through the verified accounts' mapper, and the status string is matched to
 * DepositVerificationStatus.
 */
package com.welnemex.android.externaltransferaccount.pending.network.mapper

import arrow.core.toOption
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.network.NetworkPendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.network.mapper.toExternalTransferAccountType
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus

/**
 * The status match is exact and case-sensitive: "Pending" gives PENDING, but "pending" or any
 * unknown value falls to NOT_STARTED instead of failing.
 */
fun NetworkPendingExternalTransferAccount.toDomain(): PendingExternalTransferAccount =
    PendingExternalTransferAccount(
        id = PendingExternalTransferAccountId(id),
        name = name,
        maskedAccountNumber = maskedAccountNumber,
        type = type.toExternalTransferAccountType(),
        institutionName = institutionName.toOption(),
        routingNumber = routingNumber.toOption(),
        depositVerificationStatus = when (depositVerificationStatus) {
            "Pending" -> DepositVerificationStatus.PENDING
            "Verified" -> DepositVerificationStatus.VERIFIED
            "Failed" -> DepositVerificationStatus.FAILED
            else -> DepositVerificationStatus.NOT_STARTED
        },
        expirationDate = expirationDate.toOption(),
    )
