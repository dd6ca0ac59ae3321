/*
 * Converts a network deposit into the domain Deposit. It wraps the raw id in DepositId, takes the
 * account id from the nested rdcAccount, maps the status, and parses the amount and creation time.
 */
package com.welnemex.android.deposit.network.mappers

import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.network.NetworkDeposit
import com.welnemex.android.utils.DateUtil

fun NetworkDeposit.toDomain(): Deposit {
    return Deposit(
        id = DepositId(id),
        depositAccountId = rdcAccount.id,
        status = status.toDepositStatus(),
        amount = amount.toBigDecimal(),
        errorMessage = errorMessage,
        createdAt = DateUtil.getDateTimeFromString(createdAt)
    )
}
