/*
 * Stores status and type as ordinals and indexes back into values(); an out-of-range number
 * throws, and reordering constants changes what stored numbers mean.
 */
package com.welnemex.android.depositaccount.persistence.mappers

import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DepositAccountType

fun DepositAccountStatus.toDatabase(): Int = ordinal

fun DepositAccountType.toDatabase(): Int = ordinal

fun Int.toDepositAccountStatus(): DepositAccountStatus = DepositAccountStatus.values()[this]

fun Int.toDepositAccountType(): DepositAccountType = DepositAccountType.values()[this]
