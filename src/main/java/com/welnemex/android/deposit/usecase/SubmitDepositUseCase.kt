/*
 * Submits a check deposit for the current user. It resolves the user id, unpacks
 * SubmitDepositInput, turns each image path into a File and hands everything to
 * RemoteDepositNetworkService.createDeposit. The resulting Either is returned as is.
 */
package com.welnemex.android.deposit.usecase

import arrow.core.Either
import com.welnemex.android.deposit.model.CreateDepositFailure
import com.welnemex.android.deposit.network.RemoteDepositNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import java.io.File

class SubmitDepositUseCase (
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val remoteDepositNetworkService: RemoteDepositNetworkService
) {
    suspend fun run(
        input: SubmitDepositInput
    ): Either<CreateDepositFailure, Unit> {
        val userId = requireCurrentUserUseCase.run().welnemexId.let(::UserId)
        // Destructuring goes by component order, so these names must follow SubmitDepositInput's
        // property order; reordering those properties would silently swap values, for example the
        // front and back image paths.
        val (
            blackAndWhiteFrontImagePath,
            frontImagePath,
            backImagePath,
            depositAccountId,
            amount
        ) = input

        // Constructing a File only wraps the path; whether the file exists is not checked here.
        val frontImage = File(frontImagePath)
        val backImage = File(backImagePath)
        // A null black-and-white path stays null instead of becoming a File.
        val blackAndWhiteFrontImage = blackAndWhiteFrontImagePath?.let(::File)

        return remoteDepositNetworkService.createDeposit(
            userId = userId,
            depositAccountId = depositAccountId,
            amount = amount,
            frontImage = frontImage,
            backImage = backImage,
            blackAndWhiteFrontImage = blackAndWhiteFrontImage
        )
    }
}
