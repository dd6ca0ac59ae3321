/*
 * Holds the display-ready values for an active ACH batch's details screen: preformatted amounts
 * and text, plus string and color resource ids for the status chip.
 */
package com.welnemex.android.ach.presentation

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase

/**
 * Only discretionary and totalRecipientState may be null; amounts arrive as formatted strings.
 */
data class ActiveAchBatchDetailsViewState(
    val batchName: String,
    @StringRes val statusText: Int,
    @ColorRes val statusChipBackground: Int,
    val batchCreditAmount: String,
    val batchDebitAmount: String,
    val achCompany: String,
    val companyId: String,
    val secCode: String,
    val description: String,
    val discretionary: String?,
    val totalRecipientState: GetActiveBatchRecipientCountUseCase.Result?,
    val isNotBalanced: Boolean
)
