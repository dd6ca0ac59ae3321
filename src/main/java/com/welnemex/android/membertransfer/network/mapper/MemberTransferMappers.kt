/*
 * Converts the transfer wire models to and from the domain models.
 */
package com.welnemex.android.membertransfer.network.mapper

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.membertransfer.model.MemberTransfer
import com.welnemex.android.membertransfer.model.MemberTransferAccount
import com.welnemex.android.membertransfer.network.NetworkMemberTransfer
import com.welnemex.android.membertransfer.network.NetworkMemberTransferAccount

/**
 * Keeps the order and size of the list, wrapping each string id in an AccountId.
 */
fun List<NetworkMemberTransferAccount>.toDomain(): List<MemberTransferAccount> =
    map { MemberTransferAccount(AccountId(it.accountId), it.name, it.maskedAccountNumber) }

/**
 * toPlainString avoids scientific notation, so an amount of 1E+3 is sent as "1000".
 */
fun MemberTransfer.toNetwork(): NetworkMemberTransfer =
    NetworkMemberTransfer(fromAccountId.id, toAccountNumber, toMemberLastName, amount.toPlainString())
