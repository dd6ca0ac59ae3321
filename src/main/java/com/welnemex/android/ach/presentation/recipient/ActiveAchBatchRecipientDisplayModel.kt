/*
 * Holds the prepared values for one recipient row. The source recipient is kept so the paging diff
 * can match rows by it, and each row also carries the batch's total recipient count.
 */
package com.welnemex.android.ach.presentation.recipient

import com.welnemex.android.ach.model.ActiveAchBatchRecipient
import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ThemedText

data class ActiveAchBatchRecipientDisplayModel(
  val recipient: ActiveAchBatchRecipient,
  val icon: ThemedIcon,
  val name: ThemedText,
  val maskedAccountNumber: ThemedText,
  val routingNumber: ThemedText,
  val amount: ThemedText,
  val transactionType: ThemedText,
  val showBottomDivider: Boolean,
  val totalRecipientCount: Long
)
