/*
 * Converts deposit accounts between server and app form. Incoming type and status are uppercased
 * before valueOf, so "personal" becomes PERSONAL and unknown text throws. The outgoing type is the
 * enum name unchanged, so the server receives uppercase text such as BUSINESS. A null accountId
 * stays null both ways.
 */
package com.welnemex.android.depositaccount.network.mappers

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.depositaccount.model.CreateDepositAccount
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DepositAccountType
import com.welnemex.android.depositaccount.network.NetworkCreateDepositAccount
import com.welnemex.android.depositaccount.network.NetworkDepositAccount

fun NetworkDepositAccount.toDomain(): DepositAccount =
    DepositAccount(
        welnemexId = id,
        name = name,
        rdcAccountType = DepositAccountType.valueOf(type.uppercase()),
        status = DepositAccountStatus.valueOf(status.uppercase()),
        accountId = accountId?.let(::AccountId),
    )

fun CreateDepositAccount.toNetwork(): NetworkCreateDepositAccount =
    NetworkCreateDepositAccount(
        name = name,
        type = rdcAccountType.name,
        accountId = accountId?.id,
    )
