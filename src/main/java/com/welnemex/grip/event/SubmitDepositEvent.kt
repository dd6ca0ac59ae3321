/*
 * Wraps deposit-submission data with an operation id, and offers two factories that build the
 * SubmitDepositInput for different capture paths. Both factories pass the same front, back,
 * account and amount values; they differ only in the first constructor argument.
 */
package com.welnemex.grip.event

import com.welnemex.android.deposit.usecase.SubmitDepositInput
import java.math.BigDecimal
import java.util.UUID

data class SubmitDepositEvent(
        val operationId: UUID,
        val depositInput: SubmitDepositInput
) {
    companion object {
        /**
         * Passes the black-and-white front image path as the first SubmitDepositInput argument,
         * ahead of the regular front and back paths.
         */
        @JvmStatic fun forVertifi(
                frontImagePath: String,
                backImagePath: String,
                blackAndWhiteFrontImagePath: String,
                depositAccountId: String,
                amount: BigDecimal,
                operationId: UUID
        ) =
                SubmitDepositEvent(
                        operationId,
                        SubmitDepositInput(
                                blackAndWhiteFrontImagePath,
                                frontImagePath,
                                backImagePath,
                                depositAccountId,
                                amount
                        )
                )

        /**
         * Passes null in the position where forVertifi passes the black-and-white front image
         * path.
         */
        @JvmStatic fun forStandardRdcProvider(
                frontImagePath: String,
                backImagePath: String,
                depositAccountId: String,
                amount: BigDecimal,
                operationId: UUID
        ) =
                SubmitDepositEvent(
                        operationId,
                        SubmitDepositInput(null, frontImagePath, backImagePath, depositAccountId, amount)
                )
    }
}
