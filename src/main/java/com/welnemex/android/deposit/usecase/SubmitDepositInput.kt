/*
 * Parameters for a check deposit submission; the images are given as file paths, and the
 * black-and-white front image is optional.
 */
package com.welnemex.android.deposit.usecase

import java.math.BigDecimal

data class SubmitDepositInput(
    val blackAndWhiteFrontCheckImagePath: String?,
    val frontCheckImagePath: String,
    val backCheckImagePath: String,
    val depositAccountId: String,
    val amount: BigDecimal
)
