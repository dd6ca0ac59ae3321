package com.welnemex.zelle.ui.common.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Amounts as the Zelle screens write them after a dollar sign: "1,234.50". */
interface CurrencySyntax {
    fun BigDecimal.format(): String =
        DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(setScale(2, RoundingMode.HALF_UP))
}
