/*
 * Keys a deposit item by its parent deposit and item number; equality compares both fields.
 */
package com.welnemex.android.ensenta.model

data class DepositItemId(
  val depositId: DepositId,
  val itemNumber: Int,
)
