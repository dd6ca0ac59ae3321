/*
 * Turns an active ACH batch recipient into its row display model, choosing icons and colours from
 * the held flag and the transaction type. A held recipient gets a close icon and secondary
 * colours. Any other recipient gets a checkmark, and a credit amount uses the deposit colour.
 */
@file:JvmName("ActiveAchBatchRecipientDisplayModelKt")

package com.welnemex.android.ach.presentation.recipient

import com.welnemex.android.account.common.maskAccountNumber
import com.welnemex.android.ach.R
import com.welnemex.android.ach.model.AchBatchRecipientTransactionType
import com.welnemex.android.ach.model.ActiveAchBatchRecipient
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.android.common.ui.ThemedText

internal fun ActiveAchBatchRecipient.toDisplayModel(
  isLastElement: Boolean,
  totalRecipientCount: Long
): ActiveAchBatchRecipientDisplayModel {
  return ActiveAchBatchRecipientDisplayModel(
    this,
    if (isHeld) {
      ThemedIcon(
        drawableId = R.drawable.icon_circle_close_24,
        attrId = R.attr.body_text_secondary_color
      )
    } else {
      ThemedIcon(
        drawableId = R.drawable.icon_checkmark_24,
        attrId = R.attr.body_text_completed_color
      )
    },
    ThemedText(
      text = name,
      colorAttrId = if (isHeld) {
        R.attr.body_text_secondary_color
      } else {
        R.attr.body_text_primary_color
      },
      fontFamily = "sans-serif-medium"
    ),
    ThemedText(
      text = maskedAccountNumber.maskAccountNumber(),
      colorAttrId = R.attr.body_text_secondary_color
    ),
    ThemedText(
      text = routingNumber,
      colorAttrId = R.attr.body_text_secondary_color
    ),
    ThemedText(
      text = when (transactionType) {
        // A Credit amount goes through the amount formatter, and Debit or unrecognised types fall
        // to the currency formatter.
        AchBatchRecipientTransactionType.Credit -> DecimalFormatUtil.getCurrencyAmountFormatter().format(amount)
        else -> DecimalFormatUtil.getCurrencyFormatter().format(amount)
      },
      colorAttrId = when {
        // Held is checked first, so a held credit shows the secondary colour and not the deposit
        // colour.
        isHeld -> R.attr.body_text_secondary_color
        transactionType == AchBatchRecipientTransactionType.Credit -> R.attr.body_text_deposit_color
        else -> R.attr.body_text_primary_color
      },
      fontFamily = "sans-serif-medium"
    ),
    ThemedText(
      text = when (transactionType) {
        AchBatchRecipientTransactionType.Credit -> R.string.credit
        AchBatchRecipientTransactionType.Debit -> R.string.debit
        AchBatchRecipientTransactionType.NotRecognizedByClient -> R.string.unknown
      },
      colorAttrId = R.attr.body_text_secondary_color
    ),
    !isLastElement,
    totalRecipientCount
  )
}
