/*
 * Fills one list row's title, amount, details and description TextViews from a NounInfo, then sets
 * their typefaces and colors. Whether the row is pending comes only from the transaction amount. A
 * pending row is italic and uses the secondary color, and its details get a localized pending
 * label in front. Otherwise the title and amount are bold. The amount text uses one of two
 * US-currency formatters chosen by account type; both are built once and reused on every bind.
 */
package com.welnemex.conversations.conversation.list

import android.graphics.Typeface
import android.widget.TextView
import com.welnemex.conversations.common.util.getColorIntFromAttr
import com.welnemex.conversations.noun.model.NounAmount_String
import com.welnemex.conversations.noun.model.NounAmount_TransactionAmount
import com.welnemex.conversations.noun.model.NounAmount_Unit
import com.welnemex.conversations.noun.model.NounInfo
import com.welnemex.conversations.noun.model.TransactionAmount
import com.welnemex.conversations.noun.model.getTransactionAmount
import com.example.conversations.R
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object NounBinder {

    fun bindNoun(
        nounInfo: NounInfo,
        title: TextView,
        amount: TextView,
        details: TextView,
        description: TextView
    ) {
        val context = title.context

        val primaryTextColor = context.getColorIntFromAttr(R.attr.body_text_primary_color)
        val secondaryTextColor = context.getColorIntFromAttr(R.attr.body_text_secondary_color)

        val transactionAmount = nounInfo.amount.getTransactionAmount()
        // When getTransactionAmount yields null (a string or unit amount), the row is styled as
        // not pending.
        val isPending = transactionAmount?.pending ?: false
        // Only a strictly positive amount counts as a deposit, so zero and negative amounts keep
        // the primary color.
        val containsDepositAmount = nounInfo.amount.getTransactionAmount()?.let {
            it.amount > BigDecimal.ZERO
        } ?: false
        val isPendingStyle = if (isPending) Typeface.ITALIC else Typeface.BOLD
        val isPendingSecondaryTextStyle = if (isPending) Typeface.ITALIC else Typeface.NORMAL

        title.text = nounInfo.title
        // With Arrow's fold, the first lambda handles empty details (blank text) and the second
        // handles present ones, e.g. "Pending - Card purchase".
        details.text = nounInfo.details.fold({ "" }, {
            if (isPending) {
                "${details.resources.getString(R.string.pending)} - $it"
            } else {
                it
            }
        })
        amount.text = when (val nounAmount = nounInfo.amount) {
            is NounAmount_TransactionAmount -> nounAmount.value.let {
                formatter(it.accountType).format(it.amount)
            }
            is NounAmount_String -> nounAmount.value
            is NounAmount_Unit -> ""
        }
        description.text = nounInfo.description.fold({ "" }, { it })

        title.setTypeface(null, isPendingStyle)
        details.setTypeface(null, isPendingSecondaryTextStyle)
        amount.setTypeface(null, isPendingStyle)
        description.setTypeface(null, isPendingSecondaryTextStyle)
        // Precedence is pending, then deposit, then primary, so a pending 5.00 deposit is still
        // shown in the secondary color.
        amount.setTextColor(
            when {
                isPending -> secondaryTextColor
                containsDepositAmount -> context.getColorIntFromAttr(R.attr.body_text_deposit_color)
                else -> context.getColorIntFromAttr(R.attr.body_text_primary_color)
            }
        )

        title.setTextColor(if (isPending) secondaryTextColor else primaryTextColor)
        details.setTextColor(secondaryTextColor)
        description.setTextColor(secondaryTextColor)
    }

    /**
     * Inverts the sign display: 12.5 formats as "-$12.50" and -12.5 as "$12.50". Clearing
     * negativeSuffix drops any trailing character the locale's negative pattern had.
     */
    private val creditAndDebtAccountAmountFormatter = (NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat).apply {
        val symbol = currency.symbol
        positivePrefix = "-$symbol"
        negativePrefix = symbol
        negativeSuffix = ""
    }

    /**
     * 12.5 formats as "+$12.50" and -12.5 as "$12.50", so negatives show no minus sign.
     */
    private val amountDecimalFormatter = (NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat).apply {
        val symbol = currency.symbol
        positivePrefix = "+$symbol"
        negativePrefix = symbol
        negativeSuffix = ""
    }

    // Debt and line-of-credit accounts show positive amounts with a minus sign.
    private fun formatter(accountType: TransactionAmount.AccountType) =
        when (accountType) {
            TransactionAmount.AccountType.DEBT_OR_LINE_OF_CREDIT -> creditAndDebtAccountAmountFormatter
            else -> amountDecimalFormatter
        }
}
