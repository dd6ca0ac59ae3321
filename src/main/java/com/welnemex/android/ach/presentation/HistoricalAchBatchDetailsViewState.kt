/*
 * Holds the batch details screen's display strings plus the recipient count result, which stays
 * null until it has loaded.
 */
package com.welnemex.android.ach.presentation

import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase

data class HistoricalAchBatchDetailsViewState(
  val batchName: String,
  val batchCreditAmount: String,
  val batchDebitAmount: String,
  val processedDate: String,
  val achCompany: String,
  val secCode: String,
  val description: String,
  val totalRecipientState: GetHistoricalBatchRecipientCountUseCase.Result?,
)
