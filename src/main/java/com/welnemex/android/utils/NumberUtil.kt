package com.welnemex.android.utils

import java.text.NumberFormat

object NumberUtil {
    /**
     * Converts the given number to a string, inserting a comma after every 3 digits from the right.
     * e.g. 1234567 -> "1,234,567"
     */
    fun convertIntToStringWithCommas(int: Int): String {
        // The grouping separator follows the default locale, so it may not be a comma.
        return NumberFormat.getIntegerInstance().format(int)
    }
}
