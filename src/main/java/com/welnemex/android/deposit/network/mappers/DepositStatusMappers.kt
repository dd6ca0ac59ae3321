/*
 * Uppercases before valueOf, so "accepted" becomes ACCEPTED; unknown text throws.
 */
package com.welnemex.android.deposit.network.mappers

import com.welnemex.android.deposit.model.DepositStatus

fun String.toDepositStatus(): DepositStatus = DepositStatus.valueOf(uppercase())
