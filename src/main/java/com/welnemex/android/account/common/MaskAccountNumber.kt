package com.welnemex.android.account.common

/**
 * Shows only the last four characters of an account number after a mask: "123456789" gives
 * "*6789"; a number already masked ("*6789", "x6789") keeps its last four.
 */
fun String.maskAccountNumber(): String = "*" + trimStart('*', 'x', 'X').takeLast(4)
