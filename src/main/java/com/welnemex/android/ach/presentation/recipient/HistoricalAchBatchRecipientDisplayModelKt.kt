/*
 * Turns a historical ACH batch recipient into the display model for one row of the recipients
 * list, picking the text, colour attribute and font for each field. Credits get the currency
 * amount formatter and the deposit colour, and every other type gets the plain currency formatter
 * and the primary colour. The transaction type maps to one string resource per type, with no else
 * branch. The divider flag is the inverse of isLastElement, and the total count is passed through
 * unchanged.
 */
@file:JvmName("HistoricalAchBatchRecipientDisplayModelKt")

package com.welnemex.android.ach.presentation.recipient

import com.welnemex.android.account.common.maskAccountNumber
import com.welnemex.android.ach.R
import com.welnemex.android.ach.model.AchBatchRecipientTransactionType
import com.welnemex.android.ach.model.HistoricalAchBatchRecipient
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.ThemedText

fun HistoricalAchBatchRecipient.toDisplayModel(
    isLastElement: Boolean,
    totalRecipientCount: Long
): HistoricalAchBatchRecipientDisplayModel {
    // The whole recipient is kept so the adapter's diff callback can tell rows apart by it.
    return HistoricalAchBatchRecipientDisplayModel(
        recipient = this,
        name = ThemedText(name, R.attr.body_text_primary_color, "sans-serif-medium"),
        maskedAccountNumber = ThemedText(maskedAccountNumber.maskAccountNumber(), R.attr.body_text_secondary_color),
        amount = ThemedText(
            when (transactionType) {
                AchBatchRecipientTransactionType.Credit -> DecimalFormatUtil.getCurrencyAmountFormatter().format(amount)
                else -> DecimalFormatUtil.getCurrencyFormatter().format(amount)
            },
            when (transactionType) {
                // The colour follows the same Credit-or-other split as the amount text, so Debit
                // and NotRecognizedByClient both render in the primary colour.
                AchBatchRecipientTransactionType.Credit -> R.attr.body_text_deposit_color
                else -> R.attr.body_text_primary_color
            },
            "sans-serif-medium"
        ),
        transactionType = ThemedText(
            when (transactionType) {
                AchBatchRecipientTransactionType.Credit -> R.string.credit
                AchBatchRecipientTransactionType.Debit -> R.string.debit
                // Because this when has no else, adding a transaction type without a branch here
                // stops the code from compiling.
                AchBatchRecipientTransactionType.NotRecognizedByClient -> R.string.unknown
            },
            R.attr.body_text_secondary_color
        ),
        showBottomDivider = !isLastElement,
        totalRecipientCount = totalRecipientCount
    )
}
