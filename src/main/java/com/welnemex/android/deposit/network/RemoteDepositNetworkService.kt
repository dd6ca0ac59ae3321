/*
 * Network contract for remote check deposits: uploading a deposit with its check images, and
 * fetching the user's deposit limits. Both calls suspend and return failures as the left side of
 * an Either.
 */
package com.welnemex.android.deposit.network

import arrow.core.Either
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.deposit.model.GetRemoteDepositLimitFailure
import com.welnemex.android.deposit.model.RemoteDepositLimit
import com.welnemex.android.user.model.UserId
import java.io.File
import java.math.BigDecimal

interface RemoteDepositNetworkService {

    /**
     * Success carries only Unit, so callers learn that the deposit was created but get back no
     * deposit data.
     */
    suspend fun createDeposit(
        userId: UserId,
        depositAccountId: String,
        amount: BigDecimal,
        frontImage: File,
        backImage: File,
        blackAndWhiteFrontImage: File?
    ): Either<CreateDepositFailure, Unit>

    suspend fun getDepositLimits(userId: UserId): Either<GetRemoteDepositLimitFailure, RemoteDepositLimit>
}
