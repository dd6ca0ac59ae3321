/*
 * Converts the server's verified-account shape to the domain model. The id gets its typed wrapper,
 * nullable fields become Options, and the type string becomes an enum.
 */
package com.welnemex.android.externaltransferaccount.verified.network.mapper

import arrow.core.toOption
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.network.NetworkExternalTransferAccount
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.ExternalTransferAccountType

/**
 * A null institutionName or routingNumber becomes None. The type match is case-sensitive, so
 * "Savings" gives SAVINGS while "savings" or any other value gives CHECKING.
 */
fun NetworkExternalTransferAccount.toDomain(): ExternalTransferAccount =
    ExternalTransferAccount(
        id = ExternalTransferAccountId(id),
        name = name,
        maskedAccountNumber = maskedAccountNumber,
        type = type.toExternalTransferAccountType(),
        institutionName = institutionName.toOption(),
        routingNumber = routingNumber.toOption(),
    )

/** The server names the account type "Checking" or "Savings", as it is sent on creation. */
internal fun String.toExternalTransferAccountType(): ExternalTransferAccountType =
    if (this == "Savings") ExternalTransferAccountType.SAVINGS else ExternalTransferAccountType.CHECKING
