package com.welnemex.grip.widget.account

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.welnemex.grip.widget.AmountEntryEditText
import java.math.BigDecimal

/**
 * Verifies a newly added account by the two small deposits the institution made into it: the user
 * enters both amounts.
 */
class AddAccountVerificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val firstAmount = AmountEntryEditText(context)
    private val secondAmount = AmountEntryEditText(context)

    init {
        orientation = VERTICAL
        addView(firstAmount)
        addView(secondAmount)
    }

    /** Both amounts, once both are entered as numbers; null until then. */
    fun amounts(): Pair<BigDecimal, BigDecimal>? {
        val first = firstAmount.getTextString().toBigDecimalOrNull() ?: return null
        val second = secondAmount.getTextString().toBigDecimalOrNull() ?: return null
        return first to second
    }
}
