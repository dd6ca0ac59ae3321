/*
 * Stores a status as its ordinal, PROCESSING 0 to REJECTED 2; reordering constants changes stored
 * meanings.
 */
package com.welnemex.android.deposit.persistence.mappers

import com.welnemex.android.deposit.model.DepositStatus

fun DepositStatus.toDatabase(): Int = ordinal

fun Int.toDepositStatus(): DepositStatus = DepositStatus.values()[this]
