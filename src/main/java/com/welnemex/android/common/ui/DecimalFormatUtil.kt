package com.welnemex.android.common.ui

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

/** Formats for money in US dollars, made anew on each call so callers may change them. */
object DecimalFormatUtil {
    private val US = Locale.US

    /** "$1,234.50", negative "-$1,234.50". */
    @JvmStatic
    fun getCurrencyFormatter(): DecimalFormat =
        DecimalFormat("${getCurrencySymbol()}#,##0.00", DecimalFormatSymbols.getInstance(US)).apply {
            negativePrefix = "-${getCurrencySymbol()}"
        }

    /** A signed amount: "+$1,234.50", negative "-$1,234.50". */
    @JvmStatic
    fun getCurrencyAmountFormatter(): DecimalFormat = getCurrencyFormatter().apply {
        positivePrefix = "+${getCurrencySymbol()}"
    }

    /** "1,234.50". */
    @JvmStatic
    fun getDecimalFormatter(): DecimalFormat = DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(US))

    @JvmStatic
    fun getCurrencySymbol(): String = Currency.getInstance(US).getSymbol(US)
}

/** Whether the amount has no fractional part (12.00 is whole, 12.50 is not). */
fun BigDecimal.isWhole(): Boolean = signum() == 0 || stripTrailingZeros().scale() <= 0
