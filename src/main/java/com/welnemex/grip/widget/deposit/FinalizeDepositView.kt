package com.welnemex.grip.widget.deposit

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import java.math.BigDecimal
import java.text.NumberFormat

/**
 * The last look at a deposit before it is sent: the account it goes to and its amount.
 */
class FinalizeDepositView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val accountText = TextView(context)
    private val amountText = TextView(context)

    init {
        orientation = VERTICAL
        addView(accountText)
        addView(amountText)
    }

    fun populate(accountName: String, amount: BigDecimal) {
        accountText.text = accountName
        amountText.text = NumberFormat.getCurrencyInstance().format(amount)
    }
}
