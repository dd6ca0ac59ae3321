/*
 * Read-only model of one deposit: its amounts, status and timestamps, check count and items.
 */
package com.welnemex.android.ensenta.model

import java.math.BigDecimal
import java.time.Instant

/**
 * The receipt number and note may be null; all amounts are exact BigDecimal values.
 */
data class Deposit(
  val id: DepositId,
  val maskedAccountNumber: String,
  val receiptNumber: String?,
  val status: DepositStatus,
  val submittedAmount: BigDecimal,
  val adjustmentAmount: BigDecimal,
  val currentAmount: BigDecimal,
  val numberOfChecks: Int,
  val createdAtDateTime: Instant,
  val lastStatusDateTime: Instant,
  val note: String?,
  val depositItems: List<DepositItem>,
)
